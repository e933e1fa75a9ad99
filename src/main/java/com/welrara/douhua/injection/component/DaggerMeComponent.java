/*
 * Wires what four screens need and fills their injected fields on request. Builder collects a
 * MeModule and an ActivityComponent, and initialize then chains providers: a repository factory
 * feeds the service implementation, the module turns that into a MeService, and each of the four
 * presenters is built from one shared lifecycle provider, one shared context provider and that one
 * service provider. Each inject call hands its target to that screen's members injector, which
 * pulls a presenter from its provider. No provider here is wrapped in a caching layer, so this
 * class holds no built instances between calls.
 */
package com.welrara.douhua.injection.component;

import android.content.Context;

import com.welrara.base.injection.component.ActivityComponent;
import com.welrara.douhua.data.repository.MeRepository_Factory;
import com.welrara.douhua.injection.module.MeModule;
import com.welrara.douhua.injection.module.MeModule_ProvideMeServiceFactory;
import com.welrara.douhua.presenter.FriendPresenter;
import com.welrara.douhua.presenter.FriendPresenter_Factory;
import com.welrara.douhua.presenter.FriendPresenter_MembersInjector;
import com.welrara.douhua.presenter.MePresenter;
import com.welrara.douhua.presenter.MePresenter_Factory;
import com.welrara.douhua.presenter.MePresenter_MembersInjector;
import com.welrara.douhua.presenter.NotifyPresenter;
import com.welrara.douhua.presenter.NotifyPresenter_Factory;
import com.welrara.douhua.presenter.NotifyPresenter_MembersInjector;
import com.welrara.douhua.presenter.SettingPresenter;
import com.welrara.douhua.presenter.SettingPresenter_Factory;
import com.welrara.douhua.presenter.SettingPresenter_MembersInjector;
import com.welrara.douhua.service.MeService;
import com.welrara.douhua.service.impl.MeServiceImpl;
import com.welrara.douhua.service.impl.MeServiceImpl_Factory;
import com.welrara.douhua.service.impl.MeServiceImpl_MembersInjector;
import com.welrara.douhua.ui.activity.NotifyActivity;
import com.welrara.douhua.ui.activity.NotifyActivity_MembersInjector;
import com.welrara.douhua.ui.activity.SettingActivity;
import com.welrara.douhua.ui.activity.SettingActivity_MembersInjector;
import com.welrara.douhua.ui.fragment.FriendFragment;
import com.welrara.douhua.ui.fragment.FriendFragment_MembersInjector;
import com.welrara.douhua.ui.fragment.MeFragment;
import com.welrara.douhua.ui.fragment.MeFragment_MembersInjector;
import com.trello.rxlifecycle4.LifecycleProvider;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMeComponent implements MeComponent {
  /**
   * Shared by all four presenter injectors; each get() asks the activity component again instead
   * of keeping the value.
   */
  private Provider<LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private MembersInjector<MeServiceImpl> meServiceImplMembersInjector;

  private Provider<MeServiceImpl> meServiceImplProvider;

  private Provider<MeService> provideMeServiceProvider;

  private MembersInjector<MePresenter> mePresenterMembersInjector;

  private Provider<MePresenter> mePresenterProvider;

  private MembersInjector<MeFragment> meFragmentMembersInjector;

  private MembersInjector<NotifyPresenter> notifyPresenterMembersInjector;

  private Provider<NotifyPresenter> notifyPresenterProvider;

  private MembersInjector<NotifyActivity> notifyActivityMembersInjector;

  private MembersInjector<FriendPresenter> friendPresenterMembersInjector;

  private Provider<FriendPresenter> friendPresenterProvider;

  private MembersInjector<FriendFragment> friendFragmentMembersInjector;

  private MembersInjector<SettingPresenter> settingPresenterMembersInjector;

  private Provider<SettingPresenter> settingPresenterProvider;

  private MembersInjector<SettingActivity> settingActivityMembersInjector;

  /**
   * Private, so every instance comes through Builder.build, which has already checked that an
   * activity component is set.
   */
  private DaggerMeComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Order matters from here on: each create call receives fields assigned above it, so moving a
    // line above the one that assigns what it reads would hand that factory a null provider.
    this.lifecycleProvider =
        new ActivityComponentLifecycleProvider(builder.activityComponent);
    this.contextProvider = new ActivityComponentContextProvider(builder.activityComponent);
    this.meServiceImplMembersInjector =
        MeServiceImpl_MembersInjector.create(MeRepository_Factory.create());

    this.meServiceImplProvider = MeServiceImpl_Factory.create(meServiceImplMembersInjector);

    // The module passed in, or the default that build created, supplies the MeService binding,
    // choosing from meServiceImplProvider.
    this.provideMeServiceProvider =
        MeModule_ProvideMeServiceFactory.create(builder.meModule, meServiceImplProvider);

    // The same three providers are reused by the notify, friend and setting presenter injectors
    // below, so all four presenters draw on one service provider.
    this.mePresenterMembersInjector =
        MePresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideMeServiceProvider);

    this.mePresenterProvider = MePresenter_Factory.create(mePresenterMembersInjector);

    // Trace of inject(MeFragment): this injector calls mePresenterProvider, whose factory applies
    // mePresenterMembersInjector, which pulls lifecycle, context and service; the service comes
    // through the module from MeServiceImpl_Factory, whose injector supplies a repository.
    this.meFragmentMembersInjector = MeFragment_MembersInjector.create(mePresenterProvider);

    this.notifyPresenterMembersInjector =
        NotifyPresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideMeServiceProvider);

    this.notifyPresenterProvider = NotifyPresenter_Factory.create(notifyPresenterMembersInjector);

    this.notifyActivityMembersInjector =
        NotifyActivity_MembersInjector.create(notifyPresenterProvider);

    this.friendPresenterMembersInjector =
        FriendPresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideMeServiceProvider);

    this.friendPresenterProvider = FriendPresenter_Factory.create(friendPresenterMembersInjector);

    this.friendFragmentMembersInjector =
        FriendFragment_MembersInjector.create(friendPresenterProvider);

    this.settingPresenterMembersInjector =
        SettingPresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideMeServiceProvider);

    this.settingPresenterProvider = SettingPresenter_Factory.create(settingPresenterMembersInjector);

    this.settingActivityMembersInjector =
        SettingActivity_MembersInjector.create(settingPresenterProvider);
  }

  @Override
  public void inject(MeFragment fragment) {
    // Fills the fragment's injected fields in place; the fragment must already exist.
    meFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(NotifyActivity activity) {
    notifyActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FriendFragment fragment) {
    friendFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SettingActivity activity) {
    settingActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private MeModule meModule;

    private ActivityComponent activityComponent;

    private Builder() {}

    /**
     * A missing MeModule is replaced with a fresh default, but a missing ActivityComponent is an
     * error, since both adapter providers read from it.
     */
    public MeComponent build() {
      if (meModule == null) {
        this.meModule = new MeModule();
      }
      if (activityComponent == null) {
        throw new IllegalStateException(
            ActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMeComponent(this);
    }

    public Builder meModule(MeModule meModule) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null module fails
      // here rather than falling back to build's default.
      this.meModule = Preconditions.checkNotNull(meModule);
      return this;
    }

    public Builder activityComponent(ActivityComponent activityComponent) {
      // Null is rejected at once; never calling this setter is what build reports with
      // IllegalStateException.
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }
  }

  private static class ActivityComponentLifecycleProvider
      implements Provider<LifecycleProvider<?>> {
    private final ActivityComponent activityComponent;

    ActivityComponentLifecycleProvider(ActivityComponent activityComponent) {
      this.activityComponent = activityComponent;
    }

    @Override
    public LifecycleProvider<?> get() {
      // Reads the parent component on each call; a null result throws NullPointerException with
      // this message instead of reaching a presenter.
      return Preconditions.checkNotNull(
          activityComponent.lifecycleProvider(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern as the lifecycle adapter, for the Context the parent component exposes.
   */
  private static class ActivityComponentContextProvider implements Provider<Context> {
    private final ActivityComponent activityComponent;

    ActivityComponentContextProvider(ActivityComponent activityComponent) {
      this.activityComponent = activityComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          activityComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
