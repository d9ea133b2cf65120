/*
 * Binds a list of users to leaderboard rows, one reused row view per visible item. getView takes
 * the User at a position and fills in the level name, progress bar, rank, avatar, display name and
 * score. It also highlights the row whose userId matches uid. Rows in the first ten positions are
 * ranked by position, and later rows are ranked relative to userRank. Tapping a row stamps the
 * computed rank onto the User and passes that User to OnUserInfoListener; setData swaps the list
 * and redraws.
 */
package com.obrilio.spades.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilio.spades.R;
import com.obrilio.spades.base.BaseGameActivity;
import com.obrilio.spades.model.Level;
import com.obrilio.spades.model.User;
import com.obrilio.spades.utils.AvatarsBuilder;
import com.obrilio.spades.utils.RoundedTransform;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class LeaderboardsAdapter extends BaseAdapter {
  /**
   * Replaced by the constructor's players argument and later by setData; getCount, getItem and
   * getView all read it, so it must not be null.
   */
  private ArrayList<User> users = new ArrayList<>();
  private Context context;
  private LayoutInflater mInflater;
  /**
   * The current player's id; rows whose userId equals it get the green panel and the localized
   * "you" label.
   */
  private String uid;
  /**
   * Rank of the current player, used as the reference point for ranks of rows from position 10
   * onward.
   */
  private long userRank;
  private OnUserInfoListener onUserInfoListener;

  public LeaderboardsAdapter(String uid, Context context, long userRank, ArrayList<User> players, OnUserInfoListener onUserInfoListener) {
    this.context = context;
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.users = players;
    this.uid = uid;
    this.userRank = userRank;
    this.onUserInfoListener = onUserInfoListener;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // A ViewHolder keeps references to children views to avoid unnecessary calls
    // to findViewById() on each row.
    ViewHolder holder;

    // When convertView is not null, we can reuse it directly, there is no need
    // to re-inflate it. We only inflate a new View when the convertView supplied
    // by ListView is null.
    if (convertView == null) {
      // Inflated with a null parent, so the row layout's root layout params are not applied
      // against the ListView.
      convertView = mInflater.inflate(R.layout.leaderboards_row, null);

      // Creates a ViewHolder and stores references to the children
      // views we want to bind data to.
      holder = new ViewHolder();
      holder.avatarImg = (ImageView) convertView.findViewById(R.id.profileImg);
      holder.nameText = (TextView) convertView.findViewById(R.id.profileNameTV);
      holder.rankText = (TextView) convertView.findViewById(R.id.rankingTV);
      holder.scoreText = (TextView) convertView.findViewById(R.id.scoreTV);
      holder.levelText = (TextView) convertView.findViewById(R.id.profileLevelTV);
      holder.percentText = (TextView) convertView.findViewById(R.id.profilePercentTV);
      holder.middleBarImg = (ImageView) convertView.findViewById(R.id.percentMiddleImg);
      holder.rightBarImg = (ImageView) convertView.findViewById(R.id.percentRightImg);
      holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.leaderboardRowLL);

      convertView.setTag(holder);
    } else {
      // Get the ViewHolder back to get fast access to the TextViews.
      holder = (ViewHolder) convertView.getTag();
    }

    // A null entry is allowed: the row is returned with whatever the recycled view last showed.
    final User user = users.get(position);

    if (user != null) {
      if (uid.equals(user.userId)) {
        // kendi skorunu yesil gosterelim
        holder.rowLayout.setBackgroundResource(R.drawable.popup_leaderboards_panel_green);
      } else {
        holder.rowLayout.setBackgroundResource(R.drawable.popup_leaderboards_panel);
      }
      Level level = BaseGameActivity.getLevel(user.score);
      holder.levelText.setText(BaseGameActivity.getLevelName(context, level.level));
      // Only the integer part of the percentage is shown, so 62.8 displays as "%62".
      holder.percentText.setText("%" + (int) level.percent);
      float percent = level.percent / 100f;

      // The fill image is scaled to the fraction of the full bar dimension; for example, 40
      // percent of a 200px bar gives an 80px width.
      int progressBarWidth = (int) (percent * context.getResources().getDimension(R.dimen.small_level_bar_width));
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(progressBarWidth,
              (int) context.getResources().getDimension(R.dimen.small_level_bar_height));

      holder.middleBarImg.setLayoutParams(layoutParams);
      // The right end cap appears only at exactly 100 percent; every recycled row resets it, so it
      // never lingers from another user.
      if (level.percent == 100.0f) {
        holder.rightBarImg.setVisibility(View.VISIBLE);
      } else {
        holder.rightBarImg.setVisibility(View.INVISIBLE);
      }

      final long finalRank;
      // Positions 0 to 9 rank as 1 to 10. Later positions are offset from userRank: with userRank
      // 50, position 10 gives 50 + 10 - 20 = 40, and position 20 gives 50.
      if (position < 10) {
        finalRank = position + 1;
      } else {
        finalRank = userRank + position - 20;
      }

      convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Writes the rank into the shared User object before handing it over, so the listener
          // reads the same rank the row shows.
          user.rank = finalRank;
          onUserInfoListener.getUserInfo(user);
        }
      });

      try {
        // An index at or past the end of the avatar table falls back to the first avatar; any
        // exception raised while loading is printed, and binding continues.
        if (user.avatarIndex < AvatarsBuilder.avatarIds.length) {
          Picasso.get()
                  .load(AvatarsBuilder.avatarIds[user.avatarIndex])
                  .transform(new RoundedTransform())
                  .into(holder.avatarImg);
        } else {
          Picasso.get()
                  .load(AvatarsBuilder.avatarIds[0])
                  .transform(new RoundedTransform())
                  .into(holder.avatarImg);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      // Empty names and the placeholder labels are not shown as names. In their place, a userId
      // longer than six characters shows as "user" plus its first six characters; else no name.
      if (user.name != null && !user.name.equals("") &&
              !user.name.equals("Siz") &&
              !user.name.equals("Seviye") &&
              !user.name.equals("Level")
              && !user.name.equals("You")) {
        // The trim is stored back into the User, so the list keeps the trimmed name.
        user.name = user.name.trim();
        holder.nameText.setText(user.name);
      } else if (user.userId != null && user.userId.length() > 6) {
        holder.nameText.setText("user" + user.userId.substring(0, 6));
      } else {
        holder.nameText.setText("");
      }

      // The current player's row always shows the localized "you" string, whatever name was set
      // above.
      if (uid.equals(user.userId)) {
        holder.nameText.setText(context.getString(R.string.you));
      }
      holder.rankText.setText("#" + finalRank);

      DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
      // Italian symbols use '.' for grouping and ',' for decimals, so 1234567 formats as
      // "1.234.567,00".
      decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ITALY));
      BigDecimal bigDecimal = new BigDecimal(user.score);
      String formattedScore = decimalFormat.format(bigDecimal);
      if (formattedScore.length() > 3) {
        // The pattern always yields at least "0,00", so this drops the ",00" suffix, leaving
        // "1.234.567".
        formattedScore = formattedScore.substring(0, formattedScore.length() - 3);
      }
      holder.scoreText.setText(formattedScore);
    }

    return convertView;
  }

  public void setData(ArrayList<User> list) {
    // Takes the caller's list reference and triggers a redraw of the visible rows.
    this.users = list;
    this.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return users.size();
  }

  @Override
  public Object getItem(int position) {
    return users.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are just positions, so they are not stable across setData calls.
    return position;
  }

  /**
   * Caches the row's child views in the row's tag so recycled rows skip findViewById.
   */
  class ViewHolder {
    TextView nameText;
    TextView rankText;
    TextView scoreText;
    TextView levelText;
    TextView percentText;
    ImageView middleBarImg;
    ImageView rightBarImg;
    RelativeLayout rowLayout;
    ImageView avatarImg;
  }

  /**
   * Receives the tapped row's User with its rank already set.
   */
  public interface OnUserInfoListener {
    void getUserInfo(User user);
  }
}
