/*
 * Wires the home-area presenters into the screens that use them. initialize builds a chain of
 * providers in dependency order. The chain starts from the ActivityComponent's lifecycle provider
 * and context, goes through HomeServiceImpl and the HomeModule-supplied HomeService, and ends at
 * the presenter factories and the members injectors that each inject method calls. All four
 * presenter types get the same three dependencies, and NovelPresenter serves two screens. The
 * Builder requires an ActivityComponent and falls back to a new HomeModule when none is set.
 */
package com.welrara.douhua.injection.component;

import android.content.Context;

import com.welrara.base.injection.component.ActivityComponent;
import com.welrara.douhua.data.repository.HomeRepository_Factory;
import com.welrara.douhua.injection.module.HomeModule;
import com.welrara.douhua.injection.module.HomeModule_ProvideHomeServiceFactory;
import com.welrara.douhua.presenter.CategoryPresenter;
import com.welrara.douhua.presenter.CategoryPresenter_Factory;
import com.welrara.douhua.presenter.CategoryPresenter_MembersInjector;
import com.welrara.douhua.presenter.HomePresenter;
import com.welrara.douhua.presenter.HomePresenter_Factory;
import com.welrara.douhua.presenter.HomePresenter_MembersInjector;
import com.welrara.douhua.presenter.NovelPresenter;
import com.welrara.douhua.presenter.NovelPresenter_Factory;
import com.welrara.douhua.presenter.NovelPresenter_MembersInjector;
import com.welrara.douhua.presenter.SearchNovelPresenter;
import com.welrara.douhua.presenter.SearchNovelPresenter_Factory;
import com.welrara.douhua.presenter.SearchNovelPresenter_MembersInjector;
import com.welrara.douhua.service.HomeService;
import com.welrara.douhua.service.impl.HomeServiceImpl;
import com.welrara.douhua.service.impl.HomeServiceImpl_Factory;
import com.welrara.douhua.service.impl.HomeServiceImpl_MembersInjector;
import com.welrara.douhua.ui.activity.MoreNovelActivity;
import com.welrara.douhua.ui.activity.MoreNovelActivity_MembersInjector;
import com.welrara.douhua.ui.activity.SearchActivity;
import com.welrara.douhua.ui.activity.SearchActivity_MembersInjector;
import com.welrara.douhua.ui.fragment.CategoryFragment;
import com.welrara.douhua.ui.fragment.CategoryFragment_MembersInjector;
import com.welrara.douhua.ui.fragment.HomeFragment;
import com.welrara.douhua.ui.fragment.HomeFragment_MembersInjector;
import com.welrara.douhua.ui.fragment.RankSimpleFragment;
import com.welrara.douhua.ui.fragment.RankSimpleFragment_MembersInjector;
import com.trello.rxlifecycle4.LifecycleProvider;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Generated Dagger component that fills the injectable fields of five screen types (two activities
 * and three fragments) from providers created once in initialize, with nothing resolved until
 * inject is called.
 */
@SuppressWarnings("unchecked")
public final class DaggerHomeComponent implements HomeComponent {
  private Provider<LifecycleProvider<?>> lifecycleProvider;
  private Provider<Context> contextProvider;
  private MembersInjector<HomePresenter> homePresenterMembersInjector;
  private Provider<HomePresenter> homePresenterProvider;
  private MembersInjector<HomeFragment> homeFragmentMembersInjector;
  private MembersInjector<CategoryPresenter> categoryPresenterMembersInjector;
  private Provider<CategoryPresenter> categoryPresenterProvider;
  private MembersInjector<CategoryFragment> categoryFragmentMembersInjector;
  private MembersInjector<NovelPresenter> novelPresenterMembersInjector;
  private Provider<NovelPresenter> novelPresenterProvider;
  private MembersInjector<RankSimpleFragment> rankSimpleFragmentMembersInjector;
  private MembersInjector<MoreNovelActivity> moreNovelActivityMembersInjector;
  private MembersInjector<SearchNovelPresenter> searchNovelPresenterMembersInjector;
  private Provider<SearchNovelPresenter> searchNovelPresenterProvider;
  private MembersInjector<SearchActivity> searchActivityMembersInjector;
  private MembersInjector<HomeServiceImpl> homeServiceImplMembersInjector;
  private Provider<HomeServiceImpl> homeServiceImplProvider;
  private Provider<HomeService> provideHomeServiceProvider;

  /**
   * Only Builder.build calls this, after it has checked that activityComponent is set and has
   * defaulted homeModule.
   */
  private DaggerHomeComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters. Each create call reads fields assigned by earlier lines, so moving a line above
   * the one that sets its input would pass null into that factory and fail at injection time.
   */
  @SuppressWarnings("unused")
  private void initialize(final Builder builder) {
    this.lifecycleProvider = new LifecycleProviderProvider(builder.activityComponent);
    this.contextProvider = new ContextProvider(builder.activityComponent);
    // The repository factory takes no inputs, so HomeServiceImpl's repository is built without
    // anything from the ActivityComponent.
    this.homeServiceImplMembersInjector = HomeServiceImpl_MembersInjector.create(HomeRepository_Factory.create());
    this.homeServiceImplProvider = HomeServiceImpl_Factory.create(homeServiceImplMembersInjector);
    // builder.homeModule is never null here because build() creates a default HomeModule when none
    // was given.
    this.provideHomeServiceProvider = HomeModule_ProvideHomeServiceFactory.create(builder.homeModule, homeServiceImplProvider);
    // The lifecycle, context and HomeService providers are passed unresolved. Their values are
    // fetched only when a presenter is built during an inject call.
    this.homePresenterMembersInjector = HomePresenter_MembersInjector.create(lifecycleProvider, contextProvider, provideHomeServiceProvider);
    this.homePresenterProvider = HomePresenter_Factory.create(homePresenterMembersInjector);
    this.homeFragmentMembersInjector = HomeFragment_MembersInjector.create(homePresenterProvider);
    this.categoryPresenterMembersInjector = CategoryPresenter_MembersInjector.create(lifecycleProvider, contextProvider, provideHomeServiceProvider);
    this.categoryPresenterProvider = CategoryPresenter_Factory.create(categoryPresenterMembersInjector);
    this.categoryFragmentMembersInjector = CategoryFragment_MembersInjector.create(categoryPresenterProvider);
    this.novelPresenterMembersInjector = NovelPresenter_MembersInjector.create(lifecycleProvider, contextProvider, provideHomeServiceProvider);
    this.novelPresenterProvider = NovelPresenter_Factory.create(novelPresenterMembersInjector);
    // RankSimpleFragment and MoreNovelActivity both get their presenter from the same
    // NovelPresenter provider.
    this.rankSimpleFragmentMembersInjector = RankSimpleFragment_MembersInjector.create(novelPresenterProvider);
    this.moreNovelActivityMembersInjector = MoreNovelActivity_MembersInjector.create(novelPresenterProvider);
    this.searchNovelPresenterMembersInjector = SearchNovelPresenter_MembersInjector.create(lifecycleProvider, contextProvider, provideHomeServiceProvider);
    this.searchNovelPresenterProvider = SearchNovelPresenter_Factory.create(searchNovelPresenterMembersInjector);
    this.searchActivityMembersInjector = SearchActivity_MembersInjector.create(searchNovelPresenterProvider);
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    // Each inject overload hands the target to its matching members injector, which sets the
    // presenter field from that screen's presenter provider.
    homeFragmentMembersInjector.injectMembers(homeFragment);
  }

  @Override
  public void inject(CategoryFragment categoryFragment) {
    categoryFragmentMembersInjector.injectMembers(categoryFragment);
  }

  @Override
  public void inject(RankSimpleFragment rankSimpleFragment) {
    rankSimpleFragmentMembersInjector.injectMembers(rankSimpleFragment);
  }

  @Override
  public void inject(MoreNovelActivity moreNovelActivity) {
    moreNovelActivityMembersInjector.injectMembers(moreNovelActivity);
  }

  @Override
  public void inject(SearchActivity searchActivity) {
    searchActivityMembersInjector.injectMembers(searchActivity);
  }

  public static final class Builder {
    private HomeModule homeModule;
    private ActivityComponent activityComponent;

    private Builder() {}

    /**
     * homeModule is optional and defaults to a new instance, while a missing activityComponent
     * throws an IllegalStateException that names the ActivityComponent class.
     */
    public HomeComponent build() {
      if (homeModule == null) {
        this.homeModule = new HomeModule();
      }
      if (activityComponent == null) {
        throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerHomeComponent(this);
    }

    public Builder homeModule(HomeModule homeModule) {
      // checkNotNull rejects null with an exception, so callers who want the default module should
      // skip this method rather than pass null.
      this.homeModule = Preconditions.checkNotNull(homeModule);
      return this;
    }

    public Builder activityComponent(ActivityComponent activityComponent) {
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }
  }

  /**
   * Adapts ActivityComponent.lifecycleProvider() to a Provider, calling the component again on
   * every get rather than caching the result.
   */
  private static class LifecycleProviderProvider implements Provider<LifecycleProvider<?>> {
    private final ActivityComponent activityComponent;

    LifecycleProviderProvider(ActivityComponent activityComponent) {
      this.activityComponent = activityComponent;
    }

    @Override
    public LifecycleProvider<?> get() {
      // A null return from the ActivityComponent fails here with the given message instead of
      // reaching a presenter.
      return Preconditions.checkNotNull(activityComponent.lifecycleProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ContextProvider implements Provider<Context> {
    private final ActivityComponent activityComponent;

    ContextProvider(ActivityComponent activityComponent) {
      this.activityComponent = activityComponent;
    }

    @Override
    public Context get() {
      // Same null check as above, applied to the ActivityComponent's context.
      return Preconditions.checkNotNull(activityComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
