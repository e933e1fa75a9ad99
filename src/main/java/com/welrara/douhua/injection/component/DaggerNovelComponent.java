/*
 * Builds what eight screens, six activities and two fragments, need and fills their injected
 * fields on demand. Builder takes a NovelModule and an ActivityComponent; initialize then links a
 * repository factory into the service implementation, passes that through the module to get a
 * NovelService, and builds each presenter from the same lifecycle, context and service providers.
 * Every inject method hands its target to that screen's members injector, which obtains a
 * presenter through the screen's provider chain. No provider here is wrapped to cache, so this
 * class keeps no built instances between requests.
 */
package com.welrara.douhua.injection.component;

import android.content.Context;

import com.welrara.base.injection.component.ActivityComponent;
import com.welrara.douhua.data.repository.NovelRepository_Factory;
import com.welrara.douhua.injection.module.NovelModule;
import com.welrara.douhua.injection.module.NovelModule_ProvideNovelServiceFactory;
import com.welrara.douhua.presenter.AppreciatePresenter;
import com.welrara.douhua.presenter.AppreciatePresenter_Factory;
import com.welrara.douhua.presenter.AppreciatePresenter_MembersInjector;
import com.welrara.douhua.presenter.ChapterPresenter;
import com.welrara.douhua.presenter.ChapterPresenter_Factory;
import com.welrara.douhua.presenter.ChapterPresenter_MembersInjector;
import com.welrara.douhua.presenter.CollectPresenter;
import com.welrara.douhua.presenter.CollectPresenter_Factory;
import com.welrara.douhua.presenter.CollectPresenter_MembersInjector;
import com.welrara.douhua.presenter.CommentDetailPresenter;
import com.welrara.douhua.presenter.CommentDetailPresenter_Factory;
import com.welrara.douhua.presenter.CommentDetailPresenter_MembersInjector;
import com.welrara.douhua.presenter.CommentPresenter;
import com.welrara.douhua.presenter.CommentPresenter_Factory;
import com.welrara.douhua.presenter.CommentPresenter_MembersInjector;
import com.welrara.douhua.presenter.NovelDetailPresenter;
import com.welrara.douhua.presenter.NovelDetailPresenter_Factory;
import com.welrara.douhua.presenter.NovelDetailPresenter_MembersInjector;
import com.welrara.douhua.presenter.ReadPresenter;
import com.welrara.douhua.presenter.ReadPresenter_Factory;
import com.welrara.douhua.presenter.ReadPresenter_MembersInjector;
import com.welrara.douhua.presenter.ReadRecordPresenter;
import com.welrara.douhua.presenter.ReadRecordPresenter_Factory;
import com.welrara.douhua.presenter.ReadRecordPresenter_MembersInjector;
import com.welrara.douhua.service.NovelService;
import com.welrara.douhua.service.impl.NovelServiceImpl;
import com.welrara.douhua.service.impl.NovelServiceImpl_Factory;
import com.welrara.douhua.service.impl.NovelServiceImpl_MembersInjector;
import com.welrara.douhua.ui.activity.AppreciateActivity;
import com.welrara.douhua.ui.activity.AppreciateActivity_MembersInjector;
import com.welrara.douhua.ui.activity.ChapterActivity;
import com.welrara.douhua.ui.activity.ChapterActivity_MembersInjector;
import com.welrara.douhua.ui.activity.CommentActivity;
import com.welrara.douhua.ui.activity.CommentActivity_MembersInjector;
import com.welrara.douhua.ui.activity.CommentDetailActivity;
import com.welrara.douhua.ui.activity.CommentDetailActivity_MembersInjector;
import com.welrara.douhua.ui.activity.NovelDetailActivity;
import com.welrara.douhua.ui.activity.NovelDetailActivity_MembersInjector;
import com.welrara.douhua.ui.activity.ReadActivity;
import com.welrara.douhua.ui.activity.ReadActivity_MembersInjector;
import com.welrara.douhua.ui.fragment.CollectFragment;
import com.welrara.douhua.ui.fragment.CollectFragment_MembersInjector;
import com.welrara.douhua.ui.fragment.ReadRecordFragment;
import com.welrara.douhua.ui.fragment.ReadRecordFragment_MembersInjector;
import com.trello.rxlifecycle4.LifecycleProvider;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each of the eight screens has three fields: a presenter members injector, a presenter provider
 * built on it, and a screen members injector built on that provider.
 */
public final class DaggerNovelComponent implements NovelComponent {
  /**
   * Shared by all eight presenter injectors; reads the parent component on every get().
   */
  private Provider<LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private MembersInjector<NovelServiceImpl> novelServiceImplMembersInjector;

  private Provider<NovelServiceImpl> novelServiceImplProvider;

  /**
   * One service provider is handed to every presenter injector, so all presenters draw on the same
   * NovelModule binding.
   */
  private Provider<NovelService> provideNovelServiceProvider;

  private MembersInjector<NovelDetailPresenter> novelDetailPresenterMembersInjector;

  private Provider<NovelDetailPresenter> novelDetailPresenterProvider;

  private MembersInjector<NovelDetailActivity> novelDetailActivityMembersInjector;

  private MembersInjector<ChapterPresenter> chapterPresenterMembersInjector;

  private Provider<ChapterPresenter> chapterPresenterProvider;

  private MembersInjector<ChapterActivity> chapterActivityMembersInjector;

  private MembersInjector<ReadPresenter> readPresenterMembersInjector;

  private Provider<ReadPresenter> readPresenterProvider;

  private MembersInjector<ReadActivity> readActivityMembersInjector;

  private MembersInjector<CollectPresenter> collectPresenterMembersInjector;

  private Provider<CollectPresenter> collectPresenterProvider;

  private MembersInjector<CollectFragment> collectFragmentMembersInjector;

  private MembersInjector<ReadRecordPresenter> readRecordPresenterMembersInjector;

  private Provider<ReadRecordPresenter> readRecordPresenterProvider;

  private MembersInjector<ReadRecordFragment> readRecordFragmentMembersInjector;

  private MembersInjector<AppreciatePresenter> appreciatePresenterMembersInjector;

  private Provider<AppreciatePresenter> appreciatePresenterProvider;

  private MembersInjector<AppreciateActivity> appreciateActivityMembersInjector;

  private MembersInjector<CommentPresenter> commentPresenterMembersInjector;

  private Provider<CommentPresenter> commentPresenterProvider;

  private MembersInjector<CommentActivity> commentActivityMembersInjector;

  private MembersInjector<CommentDetailPresenter> commentDetailPresenterMembersInjector;

  private Provider<CommentDetailPresenter> commentDetailPresenterProvider;

  private MembersInjector<CommentDetailActivity> commentDetailActivityMembersInjector;

  /**
   * Only Builder.build reaches this, after checking the activity component; the whole provider
   * graph is assembled up front in initialize.
   */
  private DaggerNovelComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Both adapters keep builder.activityComponent, which build has checked as non-null, and call
    // it only later, when a factory asks for a value.
    this.lifecycleProvider =
        new ActivityComponentLifecycleProvider(builder.activityComponent);
    this.contextProvider = new ActivityComponentContextProvider(builder.activityComponent);
    // The repository factory is created directly, with no module involved; it is the deepest link,
    // and each later assignment reads fields set above it, so reordering them would pass null
    // providers into factories.
    this.novelServiceImplMembersInjector =
        NovelServiceImpl_MembersInjector.create(NovelRepository_Factory.create());

    this.novelServiceImplProvider = NovelServiceImpl_Factory.create(novelServiceImplMembersInjector);

    // builder.novelModule is never null here, because build puts in a default NovelModule when
    // none was given.
    this.provideNovelServiceProvider =
        NovelModule_ProvideNovelServiceFactory.create(builder.novelModule, novelServiceImplProvider);

    // The same three providers reappear for the chapter, read, collect, read record, appreciate,
    // comment and comment detail presenters; only the injector and factory classes change.
    this.novelDetailPresenterMembersInjector =
        NovelDetailPresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideNovelServiceProvider);

    this.novelDetailPresenterProvider =
        NovelDetailPresenter_Factory.create(novelDetailPresenterMembersInjector);

    // Trace of inject(NovelDetailActivity): this injector asks novelDetailPresenterProvider, whose
    // factory applies novelDetailPresenterMembersInjector, which pulls lifecycle, context and
    // service; the service path runs NovelModule over NovelServiceImpl_Factory, whose own injector
    // supplies a repository.
    this.novelDetailActivityMembersInjector =
        NovelDetailActivity_MembersInjector.create(novelDetailPresenterProvider);

    this.chapterPresenterMembersInjector =
        ChapterPresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideNovelServiceProvider);

    this.chapterPresenterProvider = ChapterPresenter_Factory.create(chapterPresenterMembersInjector);

    this.chapterActivityMembersInjector =
        ChapterActivity_MembersInjector.create(chapterPresenterProvider);

    this.readPresenterMembersInjector =
        ReadPresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideNovelServiceProvider);

    this.readPresenterProvider = ReadPresenter_Factory.create(readPresenterMembersInjector);

    this.readActivityMembersInjector = ReadActivity_MembersInjector.create(readPresenterProvider);

    this.collectPresenterMembersInjector =
        CollectPresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideNovelServiceProvider);

    this.collectPresenterProvider = CollectPresenter_Factory.create(collectPresenterMembersInjector);

    // Fragments follow the same three-step pattern as activities; the injector's type only fixes
    // which class's fields are filled.
    this.collectFragmentMembersInjector =
        CollectFragment_MembersInjector.create(collectPresenterProvider);

    this.readRecordPresenterMembersInjector =
        ReadRecordPresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideNovelServiceProvider);

    this.readRecordPresenterProvider = ReadRecordPresenter_Factory.create(readRecordPresenterMembersInjector);

    this.readRecordFragmentMembersInjector =
        ReadRecordFragment_MembersInjector.create(readRecordPresenterProvider);

    this.appreciatePresenterMembersInjector =
        AppreciatePresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideNovelServiceProvider);

    this.appreciatePresenterProvider = AppreciatePresenter_Factory.create(appreciatePresenterMembersInjector);

    this.appreciateActivityMembersInjector =
        AppreciateActivity_MembersInjector.create(appreciatePresenterProvider);

    this.commentPresenterMembersInjector =
        CommentPresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideNovelServiceProvider);

    this.commentPresenterProvider = CommentPresenter_Factory.create(commentPresenterMembersInjector);

    this.commentActivityMembersInjector =
        CommentActivity_MembersInjector.create(commentPresenterProvider);

    this.commentDetailPresenterMembersInjector =
        CommentDetailPresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideNovelServiceProvider);

    this.commentDetailPresenterProvider = CommentDetailPresenter_Factory.create(commentDetailPresenterMembersInjector);

    // Last link in the chain; it reads commentDetailPresenterProvider, so it must stay after that
    // assignment.
    this.commentDetailActivityMembersInjector =
        CommentDetailActivity_MembersInjector.create(commentDetailPresenterProvider);
  }

  @Override
  public void inject(NovelDetailActivity activity) {
    // Fills the activity's injected fields in place; nothing in this class remembers an earlier
    // call's result, so a second call walks the chain again.
    novelDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ChapterActivity activity) {
    chapterActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ReadActivity activity) {
    readActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CollectFragment fragment) {
    // The fragment must already be constructed before this call; its fields are filled in place.
    collectFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ReadRecordFragment fragment) {
    readRecordFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AppreciateActivity activity) {
    appreciateActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CommentActivity activity) {
    commentActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CommentDetailActivity activity) {
    commentDetailActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private NovelModule novelModule;

    private ActivityComponent activityComponent;

    private Builder() {}

    /**
     * The module is defaulted first, then a missing activity component aborts with
     * IllegalStateException naming ActivityComponent, so a builder that only had novelModule set
     * still fails.
     */
    public NovelComponent build() {
      if (novelModule == null) {
        this.novelModule = new NovelModule();
      }
      if (activityComponent == null) {
        throw new IllegalStateException(
            ActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNovelComponent(this);
    }

    public Builder novelModule(NovelModule novelModule) {
      // Null is rejected at once with NullPointerException, so passing null cannot fall through to
      // build's default module.
      this.novelModule = Preconditions.checkNotNull(novelModule);
      return this;
    }

    public Builder activityComponent(ActivityComponent activityComponent) {
      // Must be called before build; null is refused here, while never calling it is refused in
      // build.
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }
  }

  /**
   * Exposes the parent component's lifecycleProvider() as a javax.inject Provider for the
   * presenter injectors.
   */
  private static class ActivityComponentLifecycleProvider
      implements Provider<LifecycleProvider<?>> {
    private final ActivityComponent activityComponent;

    ActivityComponentLifecycleProvider(ActivityComponent activityComponent) {
      this.activityComponent = activityComponent;
    }

    @Override
    public LifecycleProvider<?> get() {
      // Queried on every get(); if the parent returns null, a NullPointerException with this
      // message is thrown here instead of injecting null.
      return Preconditions.checkNotNull(
          activityComponent.lifecycleProvider(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Counterpart of the lifecycle adapter, for the parent component's Context.
   */
  private static class ActivityComponentContextProvider implements Provider<Context> {
    private final ActivityComponent activityComponent;

    ActivityComponentContextProvider(ActivityComponent activityComponent) {
      this.activityComponent = activityComponent;
    }

    @Override
    public Context get() {
      // Same null rule: a null Context from the parent component fails at this call.
      return Preconditions.checkNotNull(
          activityComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
