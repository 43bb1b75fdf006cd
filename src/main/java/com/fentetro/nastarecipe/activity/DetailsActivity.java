/*
 * Shows one recipe handed over in its launch intent and lets the user toggle whether it is a
 * favorite. getIntent puts the recipe into a serializable extra, and onCreate reads it back, fills
 * the text views and selects the like button from the favorite flag. onLikeClick flips the flag,
 * writes the whole recipe back through TableRecipe with the timestamp it already had, and then
 * redraws the button. The activity is meant to be started through getIntent, because onCreate
 * expects the extra to be present.
 */
package com.fentetro.nastarecipe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fentetro.nastarecipe.R;
import com.fentetro.nastarecipe.api.response.ModelRecipe;
import com.fentetro.nastarecipe.database.TableRecipe;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * One recipe in full, with its like button
 */
public class DetailsActivity extends AppCompatActivity {

  /**
   * Key that getIntent stores the recipe under and that onCreate reads it back from.
   */
  private static final String EXTRA_RECIPE = "recipe";

  @BindView(R.id.tvIngredients)
  TextView tvIngredients;

  @BindView(R.id.tvPreparation)
  TextView tvPreparation;

  @BindView(R.id.tvTime)
  TextView tvTime;

  @BindView(R.id.tvCost)
  TextView tvCost;

  @BindView(R.id.tvDifficulty)
  TextView tvDifficulty;

  @BindView(R.id.tvAuthor)
  TextView tvAuthor;

  @BindView(R.id.fabLike)
  ImageButton fabLike;

  /**
   * Recipe on screen, read from the intent in onCreate; onLikeClick changes its flag in place.
   */
  private ModelRecipe mModelRecipe;

  public static Intent getIntent(Context context, ModelRecipe modelRecipe) {
    return new Intent(context, DetailsActivity.class).putExtra(EXTRA_RECIPE, modelRecipe);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_details);
    ButterKnife.bind(this);

    mModelRecipe = (ModelRecipe) getIntent().getSerializableExtra(EXTRA_RECIPE);
    setTitle(mModelRecipe.getName());
    tvIngredients.setText(mModelRecipe.getIngredients());
    tvPreparation.setText(mModelRecipe.getPreparation());
    tvTime.setText(getString(R.string.time, mModelRecipe.getTime()));
    tvCost.setText(getString(R.string.cost, mModelRecipe.getCost()));
    tvDifficulty.setText(getString(R.string.difficulty, mModelRecipe.getDifficulty()));
    tvAuthor.setText(getString(R.string.author, mModelRecipe.getAuthor()));
    // Only a flag of exactly 1 selects the button, so 0 and 2 alike show it unselected.
    fabLike.setSelected(mModelRecipe.getAimer() == 1);
  }

  @OnClick(R.id.fabLike)
  void onLikeClick() {
    // A flag of 1 becomes 0 and any other value becomes 1, so a stored 2 turns into a favorite on
    // the first tap.
    mModelRecipe.setAimer(mModelRecipe.getAimer() == 1 ? 0 : 1);
    // Writes the full recipe rather than just the flag, and passes the recipe's own timestamp so
    // the stored row keeps it across a like.
    TableRecipe.getInstance(this).insert(mModelRecipe, mModelRecipe.getTimeStamp());
    fabLike.setSelected(mModelRecipe.getAimer() == 1);
  }
}
