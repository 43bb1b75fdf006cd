package com.fentetro.nastarecipe.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fentetro.nastarecipe.R;
import com.fentetro.nastarecipe.activity.DetailsActivity;
import com.fentetro.nastarecipe.adapter.AdapterRecipe;
import com.fentetro.nastarecipe.api.ApiFactory;
import com.fentetro.nastarecipe.api.RxApiCallHelper;
import com.fentetro.nastarecipe.api.RxApiCallback;
import com.fentetro.nastarecipe.api.response.ModelRecipe;
import com.fentetro.nastarecipe.api.response.RecipeResponse;
import com.fentetro.nastarecipe.api.service.RecipeService;
import com.fentetro.nastarecipe.base.BaseFragment;
import com.fentetro.nastarecipe.constant.Constants;
import com.fentetro.nastarecipe.database.TableRecipe;
import com.fentetro.nastarecipe.listener.OnUpdateFragmentListener;
import com.fentetro.nastarecipe.listener.UpdateDataHelper;
import com.fentetro.nastarecipe.utils.NetworkUtils;
import com.fentetro.nastarecipe.utils.PreferenceHelper;
import com.fentetro.nastarecipe.utils.SpacesItemDecoration;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

/**
 * Recipe list display
 */
public class AllRecipeFragment extends BaseFragment implements AdapterRecipe.OnItemClickListener,
        OnUpdateFragmentListener {

  /**
   * Log tag, unused.
   */
  private final static String TAG = AllRecipeFragment.class.getSimpleName();

  /**
   * Any return from the details screen with this code triggers a reload, since the favorite may
   * have changed there.
   */
  private static final int REQUEST_CODE_FAVORITE = 123;

  @BindView(R.id.rvRecipeList)
  RecyclerView rvRecipeList;

  @BindView(R.id.llNoData)
  LinearLayout llNoData;

  @BindView(R.id.fastscroll)
  FastScroller fastScroller;

  @BindView(R.id.tvNoData)
  TextView tvNoData;

  @BindView(R.id.swiperefresh)
  SwipeRefreshLayout mSwipeRefreshLayout;

  private CompositeSubscription mCompositeSubscription;
  private AdapterRecipe mAdapterRecipe;
  /**
   * Empty means no filter; setDataList only searches when it is non-empty.
   */
  String strQuery = "";

  private SearchView searchView=null;
  private SearchView.OnQueryTextListener queryTextListener;

  /**
   * Creates fragment instance and will be called to get instance of this
   * class
   *
   * @return AllRecipeFragment instance
   */
  public static AllRecipeFragment newInstance() {
    return new AllRecipeFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set true to set you have its own menu for fragment
    setHasOptionsMenu(true);

    // Item to add all rxjava subscriber to unsubscribe them
    mCompositeSubscription = new CompositeSubscription();
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.fragment_home;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_search, menu);

    // Associate searchable configuration with the SearchView
    MenuItem searchItem = menu.findItem(R.id.action_search);
    SearchManager searchManager =
            (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
    if (null != searchItem) {
      searchView = (SearchView) searchItem.getActionView();
    }

    if (null != searchView) {
      searchView.setSearchableInfo(searchManager
              .getSearchableInfo(getActivity().getComponentName()));

      queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
          // Every keystroke queries the database again with the current text.
          strQuery = newText;
          setDataList();
          return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {

          // Can be null when nothing has focus, and then the keyboard is left alone.
          View view = getActivity().getCurrentFocus();
          if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
          }

          return true;
        }
      };
      searchView.setOnQueryTextListener(queryTextListener);
    }

    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean flag;
    switch (item.getItemId()) {
      case R.id.action_search:
        // Returns false so the SearchView expands the item on its own.
        flag = false;
        break;
      default:
        // Throws if the menu had no search view, because searchView would still be null.
        searchView.setOnQueryTextListener(queryTextListener);

        flag = super.onOptionsItemSelected(item);
        break;
    }
    return flag;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews();

    // Registers for data change notices from other fragments; onUpdateData reloads the list.
    UpdateDataHelper.getInstance().setOnUpdateFragmentListener(this);
  }

  /**
   * Initialize views and variable
   */
  private void initViews() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

    mAdapterRecipe = new AdapterRecipe(getContext());
    rvRecipeList.setLayoutManager(linearLayoutManager);
    rvRecipeList.addItemDecoration(new SpacesItemDecoration(6));
    rvRecipeList.setAdapter(mAdapterRecipe);
    mAdapterRecipe.setOnItemClickListener(this);

    fastScroller.setRecyclerView(rvRecipeList);

    tvNoData.setText(getString(R.string.no_recipe_found));

    // If local DB  is already populated then No need to call server
    // Otherwise call server to update local DB with server data
    if (TableRecipe.getInstance(getContext()).getCount() == 0) {
      callGetNastaApi();
    } else {
      setDataList();
    }

    if (mSwipeRefreshLayout != null) {
      mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
          // Fetch new data from server
          callGetNastaApi();

        }
      });
    }
  }

  /**
   * To call Server api to get all new updated data after last update
   */
  private void callGetNastaApi() {
    if (!NetworkUtils.isInternetAvailable(getContext())) {
      // if no internet facility available then show message
      showToast("No Internet");
      mSwipeRefreshLayout.setRefreshing(false);
    } else {

      showDialog();
      RecipeService recipeService =
              ApiFactory.newInstance(getContext()).providesService(RecipeService.class);

      // Call GET API request using RxJava and service interface

      mCompositeSubscription.add(RxApiCallHelper.call(recipeService.getRecipe(Constants.RECIPE_TYPE,
              String.valueOf(TableRecipe.getInstance(getContext()).getLastId()))
              , new RxApiCallback<JsonObject>() {

                @Override
                public void onSuccess(JsonObject jsonObject) {
                  hideDialog();
                  RecipeResponse recipeResponse = new Gson().fromJson(jsonObject,
                          RecipeResponse.class);
                  if (recipeResponse != null) {
                    // Throws if status is missing; any status other than "1" leaves the database
                    // unchanged.
                    if (recipeResponse.getStatus().equals("1")) {

                      // Store current last id before update
                      int lastId = TableRecipe.getInstance(getContext()).getLastId();

                      // Store current timestamp
                      long timeStamp = System.currentTimeMillis();

                      // Uses the full insert, so each received recipe carries the favorite value
                      // from the server and replaces any local favorite for the same id.
                      TableRecipe.getInstance(getContext()).insert(new ArrayList<>
                              (recipeResponse.getData()), timeStamp);

                      // If new data available on server then store last id in preference and display
                      // details
                      // It will used for further to get only new data from specific id
                      if (recipeResponse.getData().size() > 0) {
                        PreferenceHelper.getInstance(getContext()).setValue(Constants
                                .KEY_LAST_UPDATE_TIME, lastId);
                      }

                      setDataList();

                      // Notify all active fragment about data change
                      UpdateDataHelper.getInstance().notifyData();
                    }
                  }

                  // Throws if the view was destroyed before the response arrived.
                  mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailed(Throwable throwable) {
                  hideDialog();
                  mSwipeRefreshLayout.setRefreshing(false);
                }
              }));
    }
  }

  /**
   * To get fastScroller
   * @return : fastScroller
   */
  public FastScroller getFastScroller() {
    return fastScroller;
  }

  /**
   * To Set data from database to recyclerview and Update UI
   */
  private void setDataList() {
    // Null once the fragment is detached, and then the list is left unchanged.
    if(getContext()!=null){
      ArrayList<ModelRecipe> modelRecipes;

      if (strQuery.length() > 0) {
        // Lower-casing does not narrow the match, since SQLite LIKE ignores ASCII case by default.
        modelRecipes = TableRecipe.getInstance(getContext()).getRecipeList(strQuery.toLowerCase()
                .trim());
      } else {
        modelRecipes = TableRecipe.getInstance(getContext()).getRecipeList();
      }
      mAdapterRecipe.setItems(modelRecipes);

      if(modelRecipes.size()>0){
        llNoData.setVisibility(View.GONE);
        rvRecipeList.setVisibility(View.VISIBLE);
      }else {
        llNoData.setVisibility(View.VISIBLE);
        rvRecipeList.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Click event of recyclerview listeners
   *
   * @param view        : on which view clicked
   * @param modelRecipe : data of clicked item
   * @param position    : position of clicked item
   */
  @Override
  public void onItemClick(View view, ModelRecipe modelRecipe, int position) {
    switch (view.getId()) {

      case R.id.cardView:
        // If a card clicked then move to activity to display detailed receipe information
        startActivityForResult(DetailsActivity.getIntent(getContext(), modelRecipe), REQUEST_CODE_FAVORITE);
        break;

      case R.id.fabLike:
        // If like button is clicked then It will toggle favorite value referring to previous value
        modelRecipe.setAimer(modelRecipe.getAimer() == 1 ? 0 : 1);
        // Writes the whole row with INSERT OR REPLACE, keeping the original timestamp so the row
        // does not look newly fetched.
        TableRecipe.getInstance(getContext()).insert(modelRecipe, modelRecipe.getTimeStamp());
        // After toggle, set recipe list again
        setDataList();

        // To notify to all other active fragment about data update
        UpdateDataHelper.getInstance().notifyData();
        break;
    }
  }

  /**
   * Callback on activity result of clicked item
   *
   * @param requestCode : request code to which activity request to open
   * @param resultCode  : result status of child activity
   * @param data        : data returned from child activity
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == REQUEST_CODE_FAVORITE) {
      setDataList();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // unregistered all subscription
    if (mCompositeSubscription != null) {
      // Cancels an API call still in progress, so its callback never reaches the unbound views.
      mCompositeSubscription.unsubscribe();
    }
  }

  /**
   * Callback to get notification from other fragments which try to do some operation on data
   * This fragment should also change and display that data
   */
  @Override
  public void onUpdateData() {
    setDataList();
  }
}
