/*
 * Binds recipes to cards that show the name and a like button whose selected state mirrors the
 * favorite flag. The owner supplies the list through setItems and a listener through
 * setOnItemClickListener. Each ViewHolder passes taps on the card or on its button to that
 * listener, together with the recipe at the tapped position, and leaves the listener to tell the
 * two views apart.
 */
package com.fentetro.nastarecipe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fentetro.nastarecipe.R;
import com.fentetro.nastarecipe.api.response.ModelRecipe;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Recipe cards: the name and a like button that shows the favorite
 */
public class AdapterRecipe extends RecyclerView.Adapter<AdapterRecipe.ViewHolder> {

  private final Context mContext;
  /**
   * Starts empty, so getItemCount is 0 before setItems; setItems keeps the caller's list object
   * itself.
   */
  private ArrayList<ModelRecipe> mItems = new ArrayList<>();
  private OnItemClickListener mOnItemClickListener;

  public AdapterRecipe(Context context) {
    mContext = context;
  }

  /**
   * Replaces the whole list and redraws every card; items must not be null, since getItemCount
   * reads its size.
   */
  public void setItems(ArrayList<ModelRecipe> items) {
    mItems = items;
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    mOnItemClickListener = onItemClickListener;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recipe, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    ModelRecipe modelRecipe = mItems.get(position);
    holder.tvName.setText(modelRecipe.getName());
    // Only a flag of exactly 1 selects the button.
    holder.fabLike.setSelected(modelRecipe.getAimer() == 1);
  }

  @Override
  public int getItemCount() {
    return mItems.size();
  }

  /**
   * Clicks on a card or its like button
   */
  public interface OnItemClickListener {
    /**
     * view is whichever of the card or the like button was tapped, and position is the adapter
     * position at the moment of the tap.
     */
    void onItemClick(View view, ModelRecipe modelRecipe, int position);
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.fabLike)
    ImageButton fabLike;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @OnClick({R.id.cardView, R.id.fabLike})
    void onClick(View view) {
      // Read at tap time rather than saved at bind, so it stays current after items move.
      // NO_POSITION means the data has just changed or the holder is leaving, and in that case the
      // tap is dropped.
      int position = getAdapterPosition();
      if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
        mOnItemClickListener.onItemClick(view, mItems.get(position), position);
      }
    }
  }
}
