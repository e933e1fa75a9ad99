/*
 * Wires the writing screens to their presenters. A Builder takes an optional WriteModule and a
 * required ActivityComponent, and initialize then builds one chain of providers and injectors. Two
 * adapters read the lifecycle provider and the Context from the ActivityComponent. A
 * WriteServiceImpl provider feeds the module's WriteService provider. All eight presenter
 * injectors share the lifecycle, context and WriteService providers, and each screen's inject
 * method fills its fields from its own presenter provider.
 */
package com.welrara.douhua.injection.component;

import android.content.Context;

import com.welrara.base.injection.component.ActivityComponent;
import com.welrara.douhua.data.repository.WriteRepository_Factory;
import com.welrara.douhua.injection.module.WriteModule;
import com.welrara.douhua.injection.module.WriteModule_ProvideWriteServiceFactory;
import com.welrara.douhua.presenter.write.ChapterListPresenter;
import com.welrara.douhua.presenter.write.ChapterListPresenter_Factory;
import com.welrara.douhua.presenter.write.ChapterListPresenter_MembersInjector;
import com.welrara.douhua.presenter.write.CodewordPresenter;
import com.welrara.douhua.presenter.write.CodewordPresenter_Factory;
import com.welrara.douhua.presenter.write.CodewordPresenter_MembersInjector;
import com.welrara.douhua.presenter.write.CreateNovelStepThreePresenter;
import com.welrara.douhua.presenter.write.CreateNovelStepThreePresenter_Factory;
import com.welrara.douhua.presenter.write.CreateNovelStepThreePresenter_MembersInjector;
import com.welrara.douhua.presenter.write.CreateNovelStepTwoPresenter;
import com.welrara.douhua.presenter.write.CreateNovelStepTwoPresenter_Factory;
import com.welrara.douhua.presenter.write.CreateNovelStepTwoPresenter_MembersInjector;
import com.welrara.douhua.presenter.write.NovelSettingEditPresenter;
import com.welrara.douhua.presenter.write.NovelSettingEditPresenter_Factory;
import com.welrara.douhua.presenter.write.NovelSettingEditPresenter_MembersInjector;
import com.welrara.douhua.presenter.write.NovelSettingPresenter;
import com.welrara.douhua.presenter.write.NovelSettingPresenter_Factory;
import com.welrara.douhua.presenter.write.NovelSettingPresenter_MembersInjector;
import com.welrara.douhua.presenter.write.NovelSettingTagPresenter;
import com.welrara.douhua.presenter.write.NovelSettingTagPresenter_Factory;
import com.welrara.douhua.presenter.write.NovelSettingTagPresenter_MembersInjector;
import com.welrara.douhua.presenter.write.WriteMainPresenter;
import com.welrara.douhua.presenter.write.WriteMainPresenter_Factory;
import com.welrara.douhua.presenter.write.WriteMainPresenter_MembersInjector;
import com.welrara.douhua.service.WriteService;
import com.welrara.douhua.service.impl.WriteServiceImpl;
import com.welrara.douhua.service.impl.WriteServiceImpl_Factory;
import com.welrara.douhua.service.impl.WriteServiceImpl_MembersInjector;
import com.welrara.douhua.ui.activity.CodewordActivity;
import com.welrara.douhua.ui.activity.CodewordActivity_MembersInjector;
import com.welrara.douhua.ui.activity.CreateNovelStepThreeActivity;
import com.welrara.douhua.ui.activity.CreateNovelStepThreeActivity_MembersInjector;
import com.welrara.douhua.ui.activity.CreateNovelStepTwoActivity;
import com.welrara.douhua.ui.activity.CreateNovelStepTwoActivity_MembersInjector;
import com.welrara.douhua.ui.activity.NovelSettingActivity;
import com.welrara.douhua.ui.activity.NovelSettingActivity_MembersInjector;
import com.welrara.douhua.ui.activity.NovelSettingEditActivity;
import com.welrara.douhua.ui.activity.NovelSettingEditActivity_MembersInjector;
import com.welrara.douhua.ui.activity.NovelSettingTagActivity;
import com.welrara.douhua.ui.activity.NovelSettingTagActivity_MembersInjector;
import com.welrara.douhua.ui.fragment.ChapterListFragment;
import com.welrara.douhua.ui.fragment.ChapterListFragment_MembersInjector;
import com.welrara.douhua.ui.fragment.WriteFragment;
import com.welrara.douhua.ui.fragment.WriteFragment_MembersInjector;
import com.trello.rxlifecycle4.LifecycleProvider;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds no state beyond the fields set in initialize; every inject call reads only these fields.
 */
public final class DaggerWriteComponent implements WriteComponent {
  /**
   * Wraps the ActivityComponent, which is queried on each get rather than once at build time, so
   * the value is taken when a presenter is injected.
   */
  private Provider<LifecycleProvider<?>> lifecycleProvider;

  /**
   * Like lifecycleProvider, this reads activityComponent.context() on each get instead of storing
   * one Context.
   */
  private Provider<Context> contextProvider;

  /**
   * Fills a WriteServiceImpl's members using the repository factory created in initialize.
   */
  private MembersInjector<WriteServiceImpl> writeServiceImplMembersInjector;

  private Provider<WriteServiceImpl> writeServiceImplProvider;

  /**
   * Exposes WriteServiceImpl as WriteService through the module's provide method; every presenter
   * injector below receives this same provider.
   */
  private Provider<WriteService> provideWriteServiceProvider;

  /**
   * Each screen uses the same three fields: a presenter injector built from the shared providers,
   * a presenter factory that uses that injector, and a screen injector that asks the factory for a
   * presenter.
   */
  private MembersInjector<WriteMainPresenter> writeMainPresenterMembersInjector;

  private Provider<WriteMainPresenter> writeMainPresenterProvider;

  private MembersInjector<WriteFragment> writeFragmentMembersInjector;

  private MembersInjector<CreateNovelStepTwoPresenter> createNovelStepTwoPresenterMembersInjector;

  private Provider<CreateNovelStepTwoPresenter> createNovelStepTwoPresenterProvider;

  private MembersInjector<CreateNovelStepTwoActivity> createNovelStepTwoActivityMembersInjector;

  private MembersInjector<CreateNovelStepThreePresenter>
      createNovelStepThreePresenterMembersInjector;

  private Provider<CreateNovelStepThreePresenter> createNovelStepThreePresenterProvider;

  private MembersInjector<CreateNovelStepThreeActivity>
      createNovelStepThreeActivityMembersInjector;

  private MembersInjector<NovelSettingPresenter> novelSettingPresenterMembersInjector;

  private Provider<NovelSettingPresenter> novelSettingPresenterProvider;

  private MembersInjector<NovelSettingActivity> novelSettingActivityMembersInjector;

  private MembersInjector<NovelSettingEditPresenter> novelSettingEditPresenterMembersInjector;

  private Provider<NovelSettingEditPresenter> novelSettingEditPresenterProvider;

  private MembersInjector<NovelSettingEditActivity> novelSettingEditActivityMembersInjector;

  private MembersInjector<NovelSettingTagPresenter> novelSettingTagPresenterMembersInjector;

  private Provider<NovelSettingTagPresenter> novelSettingTagPresenterProvider;

  private MembersInjector<NovelSettingTagActivity> novelSettingTagActivityMembersInjector;

  private MembersInjector<CodewordPresenter> codewordPresenterMembersInjector;

  private Provider<CodewordPresenter> codewordPresenterProvider;

  private MembersInjector<CodewordActivity> codewordActivityMembersInjector;

  private MembersInjector<ChapterListPresenter> chapterListPresenterMembersInjector;

  private Provider<ChapterListPresenter> chapterListPresenterProvider;

  private MembersInjector<ChapterListFragment> chapterListFragmentMembersInjector;

  /**
   * Private, so the only way in is Builder.build, which has already checked that activityComponent
   * is set and writeModule is non-null.
   */
  private DaggerWriteComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a new, empty Builder; set activityComponent on it before calling build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters because each create call captures the current value of fields
   * assigned earlier. For example, writeMainPresenterMembersInjector needs
   * provideWriteServiceProvider, which needs writeServiceImplProvider, which needs
   * writeServiceImplMembersInjector. Moving any line above one it depends on would pass null into
   * that factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Both adapters keep the builder's ActivityComponent, and build guarantees it is non-null when
    // this runs.
    this.lifecycleProvider =
        new ActivityComponentLifecycleProvider(builder.activityComponent);
    this.contextProvider = new ActivityComponentContextProvider(builder.activityComponent);
    this.writeServiceImplMembersInjector =
        WriteServiceImpl_MembersInjector.create(WriteRepository_Factory.create());
    this.writeServiceImplProvider =
        WriteServiceImpl_Factory.create(writeServiceImplMembersInjector);
    // Uses builder.writeModule, which is either the one set by the caller or the default that
    // build creates.
    this.provideWriteServiceProvider =
        WriteModule_ProvideWriteServiceFactory.create(
            builder.writeModule, writeServiceImplProvider);
    // Same three inputs as every presenter injector below, so all presenters share one source of
    // lifecycle, context and WriteService.
    this.writeMainPresenterMembersInjector =
        WriteMainPresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideWriteServiceProvider);
    this.writeMainPresenterProvider =
        WriteMainPresenter_Factory.create(writeMainPresenterMembersInjector);
    // Takes the presenter provider rather than a presenter, so a presenter is obtained only when
    // inject(WriteFragment) runs.
    this.writeFragmentMembersInjector =
        WriteFragment_MembersInjector.create(writeMainPresenterProvider);
    this.createNovelStepTwoPresenterMembersInjector =
        CreateNovelStepTwoPresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideWriteServiceProvider);
    this.createNovelStepTwoPresenterProvider =
        CreateNovelStepTwoPresenter_Factory.create(createNovelStepTwoPresenterMembersInjector);
    this.createNovelStepTwoActivityMembersInjector =
        CreateNovelStepTwoActivity_MembersInjector.create(createNovelStepTwoPresenterProvider);
    this.createNovelStepThreePresenterMembersInjector =
        CreateNovelStepThreePresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideWriteServiceProvider);
    this.createNovelStepThreePresenterProvider =
        CreateNovelStepThreePresenter_Factory.create(
            createNovelStepThreePresenterMembersInjector);
    this.createNovelStepThreeActivityMembersInjector =
        CreateNovelStepThreeActivity_MembersInjector.create(createNovelStepThreePresenterProvider);
    this.novelSettingPresenterMembersInjector =
        NovelSettingPresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideWriteServiceProvider);
    this.novelSettingPresenterProvider =
        NovelSettingPresenter_Factory.create(novelSettingPresenterMembersInjector);
    this.novelSettingActivityMembersInjector =
        NovelSettingActivity_MembersInjector.create(novelSettingPresenterProvider);
    this.novelSettingEditPresenterMembersInjector =
        NovelSettingEditPresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideWriteServiceProvider);
    this.novelSettingEditPresenterProvider =
        NovelSettingEditPresenter_Factory.create(novelSettingEditPresenterMembersInjector);
    this.novelSettingEditActivityMembersInjector =
        NovelSettingEditActivity_MembersInjector.create(novelSettingEditPresenterProvider);
    this.novelSettingTagPresenterMembersInjector =
        NovelSettingTagPresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideWriteServiceProvider);
    this.novelSettingTagPresenterProvider =
        NovelSettingTagPresenter_Factory.create(novelSettingTagPresenterMembersInjector);
    this.novelSettingTagActivityMembersInjector =
        NovelSettingTagActivity_MembersInjector.create(novelSettingTagPresenterProvider);
    this.codewordPresenterMembersInjector =
        CodewordPresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideWriteServiceProvider);
    this.codewordPresenterProvider =
        CodewordPresenter_Factory.create(codewordPresenterMembersInjector);
    this.codewordActivityMembersInjector =
        CodewordActivity_MembersInjector.create(codewordPresenterProvider);
    this.chapterListPresenterMembersInjector =
        ChapterListPresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideWriteServiceProvider);
    this.chapterListPresenterProvider =
        ChapterListPresenter_Factory.create(chapterListPresenterMembersInjector);
    this.chapterListFragmentMembersInjector =
        ChapterListFragment_MembersInjector.create(chapterListPresenterProvider);
  }

  /**
   * Sets the fragment's fields through its injector. Getting the presenter calls the
   * ActivityComponent adapters at this moment, so a null lifecycle provider or context fails here,
   * not at build time.
   */
  @Override
  public void inject(WriteFragment writeFragment) {
    writeFragmentMembersInjector.injectMembers(writeFragment);
  }

  /**
   * Same path as the fragment case, using the CreateNovelStepTwo presenter provider.
   */
  @Override
  public void inject(CreateNovelStepTwoActivity createNovelStepTwoActivity) {
    createNovelStepTwoActivityMembersInjector.injectMembers(createNovelStepTwoActivity);
  }

  /**
   * Same path, using the CreateNovelStepThree presenter provider.
   */
  @Override
  public void inject(CreateNovelStepThreeActivity createNovelStepThreeActivity) {
    createNovelStepThreeActivityMembersInjector.injectMembers(createNovelStepThreeActivity);
  }

  /**
   * Same path, using the NovelSetting presenter provider.
   */
  @Override
  public void inject(NovelSettingActivity novelSettingActivity) {
    novelSettingActivityMembersInjector.injectMembers(novelSettingActivity);
  }

  /**
   * Same path, using the NovelSettingEdit presenter provider.
   */
  @Override
  public void inject(NovelSettingEditActivity novelSettingEditActivity) {
    novelSettingEditActivityMembersInjector.injectMembers(novelSettingEditActivity);
  }

  /**
   * Same path, using the NovelSettingTag presenter provider.
   */
  @Override
  public void inject(NovelSettingTagActivity novelSettingTagActivity) {
    novelSettingTagActivityMembersInjector.injectMembers(novelSettingTagActivity);
  }

  /**
   * Same path, using the Codeword presenter provider.
   */
  @Override
  public void inject(CodewordActivity codewordActivity) {
    codewordActivityMembersInjector.injectMembers(codewordActivity);
  }

  /**
   * Same path as WriteFragment, using the ChapterList presenter provider.
   */
  @Override
  public void inject(ChapterListFragment chapterListFragment) {
    chapterListFragmentMembersInjector.injectMembers(chapterListFragment);
  }

  /**
   * Collects the component's two inputs. Its constructor is private, so instances come only from
   * DaggerWriteComponent.builder().
   */
  public static final class Builder {
    private WriteModule writeModule;

    private ActivityComponent activityComponent;

    private Builder() {}

    /**
     * Checks the inputs and then constructs the component; the builder's fields are read once,
     * inside initialize.
     */
    public WriteComponent build() {
      // An unset WriteModule is optional and gets a new default instance here.
      if (writeModule == null) {
        this.writeModule = new WriteModule();
      }
      // An unset ActivityComponent cannot be defaulted, so build throws IllegalStateException with
      // a message naming the ActivityComponent class and ending in " must be set".
      if (activityComponent == null) {
        throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerWriteComponent(this);
    }

    /**
     * checkNotNull throws on null, so passing null cannot clear a module set earlier; it throws
     * instead.
     */
    public Builder writeModule(WriteModule writeModule) {
      this.writeModule = Preconditions.checkNotNull(writeModule);
      return this;
    }

    /**
     * Required before build; a null argument throws here rather than at build.
     */
    public Builder activityComponent(ActivityComponent activityComponent) {
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }
  }

  /**
   * Adapts ActivityComponent.lifecycleProvider() to the Provider interface that the presenter
   * injectors expect.
   */
  private static class ActivityComponentLifecycleProvider
      implements Provider<LifecycleProvider<?>> {
    private final ActivityComponent activityComponent;

    ActivityComponentLifecycleProvider(ActivityComponent activityComponent) {
      this.activityComponent = activityComponent;
    }

    @Override
    public LifecycleProvider<?> get() {
      // Throws NullPointerException with this message if the ActivityComponent returns null. It
      // runs on every get, so it checks each injection, not just the first one.
      return Preconditions.checkNotNull(
          activityComponent.lifecycleProvider(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts ActivityComponent.context() to a Provider so presenter injectors can take a Context.
   */
  private static class ActivityComponentContextProvider implements Provider<Context> {
    private final ActivityComponent activityComponent;

    ActivityComponentContextProvider(ActivityComponent activityComponent) {
      this.activityComponent = activityComponent;
    }

    @Override
    public Context get() {
      // Like the lifecycle adapter, this throws NullPointerException on a null Context, and the
      // check runs on each get.
      return Preconditions.checkNotNull(
          activityComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
