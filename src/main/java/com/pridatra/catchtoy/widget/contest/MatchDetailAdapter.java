/*
 * Drives a list showing one contest: position 0 is a header built from the contest, and each later
 * position shows one item, as either a check-in row or a ranking row depending on the contest
 * status. The header's status switch picks which panels are visible and may start one countdown
 * timer, kept in a field; when a timer finishes, it swaps panels and wires the buttons itself. Pay
 * buttons go through requestPay to a ticket order whose callback starts Alipay or WeChat Pay. Room
 * buttons call openMatchRooms.
 */
package com.pridatra.catchtoy.widget.contest;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.activity.AlipayHandler;
import com.pridatra.catchtoy.activity.contest.MatchRoomsActivity;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.WeChatPayInfo;
import com.pridatra.catchtoy.bean.contest.MatchDetailCheckInData;
import com.pridatra.catchtoy.bean.contest.MatchDetailRankData;
import com.pridatra.catchtoy.bean.contest.MatchesData;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.helper.WxApiProvider;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.pay.alipay.AliPayHelper;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.widget.CircleImageView;
import com.pridatra.llzwwj.R;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MatchDetailAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = MatchDetailAdapter.class.getSimpleName();
    /**
     * Activity used for Glide loads, for the Alipay call and for looking up the WeChat API.
     */
    BaseActivity context;
    /**
     * Row data for positions 1 onward, so element i is shown at adapter position i + 1. Elements
     * must be of the bean type the contest status selects, because binding casts them to the
     * check-in or rank bean.
     */
    private List<T> items = new ArrayList<>();
    /**
     * Contest shown in the header. Its status string also decides the row type of every non-header
     * position.
     */
    MatchesData.ContestListBean contest;
    /**
     * The one running countdown, if any. Each bind that may start a timer cancels this one first,
     * so an old timer stops writing to the header views.
     */
    private CountDownTimer countDownTimer;


    /**
     * The item list starts empty, so only the header shows until appendItems is called.
     */
    public MatchDetailAdapter(BaseActivity context, MatchesData.ContestListBean contest) {
        this.context = context;
        this.contest = contest;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates the header, 1 a check-in row, and any other value a ranking row;
        // resolveViewType supplies these values.
        return viewType == 0 ? new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_detail, parent, false))
                : viewType == 1 ? new CheckInUserItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_detail_check_in_user, parent, false))
                : new PrizeUserItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_detail_prize_user, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Logger.log(TAG, "onBindViewHolder--->" + position);
        // Strings and formats come from the application's resources, not from the row view.
        final Resources resources = AppContext.getInstance().getResources();
        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder holder1 = (HeaderViewHolder) holder;
            holder1.name.setText(contest.getName());
            // Contest times are epoch seconds, multiplied by 1000 to get milliseconds; a
            // non-numeric string throws NumberFormatException. The text is the start date and
            // start time, then a dash and the end time.
            String date = new SimpleDateFormat(resources.getString(R.string.match_item_date_format2)).format(new Date(Long.valueOf(contest.getGame_start_at()) * 1000)) + "  "
                    + new SimpleDateFormat(resources.getString(R.string.match_item_time_format)).format(new Date(Long.valueOf(contest.getGame_start_at()) * 1000))
                    + "-" + new SimpleDateFormat(resources.getString(R.string.match_item_time_format)).format(new Date(Long.valueOf(contest.getGame_end_at()) * 1000));
            // The format resource gets five arguments in this order: the date text, ticket fee,
            // game count, game time, and sold/max tickets, e.g. 12 sold of 50 gives 12/50.
            holder1.baseInfo.setText(String.format(Locale.getDefault(), resources.getString(R.string.match_base_info_format),
                    date,
                    contest.getTicket_fee(),
                    contest.getGame_num(),
                    contest.getGame_time(),
                    contest.getTicketCount() + "/" + contest.getTicket_max()
            ));
            // The five rank bonuses are shown one per line, first to fifth.
            holder1.prizeInfo.setText(contest.getRankBonus().getFirst() + "\n"
                    + contest.getRankBonus().getSecond() + "\n"
                    + contest.getRankBonus().getThree() + "\n"
                    + contest.getRankBonus().getFour() + "\n"
                    + contest.getRankBonus().getFive()
            );
            holder1.rules.setText(contest.getHint());
            // Every optional panel and list header is hidden first because the holder may be
            // reused from an earlier bind. The switch then shows only what the current status
            // needs, and a status that matches no case leaves them all hidden.
            holder1.prizeUserListHeader.setVisibility(View.GONE);
            holder1.checkInListHeader.setVisibility(View.GONE);
            holder1.checkInLayout.setVisibility(View.GONE);
            holder1.endAndCancelLayout.setVisibility(View.GONE);
            holder1.prepareLayout.setVisibility(View.GONE);
            holder1.playingLayout.setVisibility(View.GONE);
            holder1.checkedLayout.setVisibility(View.GONE);
            switch (contest.getStatus()) {
                case "10"://进行中
                    // Status 10 shows the playing panel and the prize list header. The button text
                    // depends on whether the user's ticket status is "0", and the button opens the
                    // match rooms.
                    holder1.playingLayout.setVisibility(View.VISIBLE);
                    holder1.prizeUserListHeader.setVisibility(View.VISIBLE);
                    if (contest.getUserTicket().getStatus().equals("0")) {
                        holder1.playingContent.setText("观看比赛");
                    } else {
                        holder1.playingContent.setText("开始游戏");
                    }
                    holder1.actionButton.setOnClickListener(new RoomsClickListener(this));
                    break;

                case "8":
                    // Status 8: with ticket status "0" the pay buttons are shown and both route to
                    // requestPay; otherwise the checked-in panel counts down to game start.
                    holder1.checkInListHeader.setVisibility(View.VISIBLE);
                    if (contest.getUserTicket().getStatus().equals("0")) {
                        holder1.checkInLayout.setVisibility(View.VISIBLE);
                        View.OnClickListener listener = new PayClickListener(this, holder1);
                        holder1.wechatPay.setOnClickListener(listener);
                        holder1.alipay.setOnClickListener(listener);
                    } else {
                        holder1.checkedLayout.setVisibility(View.VISIBLE);
                        // Milliseconds until game start, e.g. a start of 1000 s and a current time
                        // of 400000 ms give 600000, a ten-minute countdown. If the start has
                        // passed, no timer runs and the checked-in text is not updated.
                        final long timeInMillis = Long.valueOf(contest.getGame_start_at()) * 1000 - System.currentTimeMillis();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        if (timeInMillis > 0) {//大于0
                            Logger.log(TAG, "CountDown-->" + timeInMillis);
                            // Ticks once a second. The timer is stored so a later bind or
                            // updateContest can cancel it.
                            countDownTimer = new CheckedInCountdown(this, timeInMillis, 1000, holder1).start();
                        }
                    }
                    break;
                case "9": {
                    // Status 9 shows the prepare panel counting down to game start, or 00:00:00
                    // once the start has passed.
                    holder1.checkInListHeader.setVisibility(View.VISIBLE);
                    holder1.prepareLayout.setVisibility(View.VISIBLE);
                    long timeInMillis = Long.valueOf(contest.getGame_start_at()) * 1000 - System.currentTimeMillis();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (timeInMillis > 0) {//大于0
                        Logger.log(TAG, "CountDown-->" + timeInMillis);
                        countDownTimer = new GameStartCountdown(this, timeInMillis, 1000, holder1).start();
                    } else {
                        holder1.timeCountDownTv.setText("00:00:00");
                    }
                    break;
                }
                case "7"://等待报名
                    holder1.checkInListHeader.setVisibility(View.VISIBLE);
                    holder1.prepareLayout.setVisibility(View.VISIBLE);
                    // Status 7 counts down to the ticket start time rather than the game start;
                    // when it finishes, SignUpCountdown swaps in the pay buttons.
                    long timeInMillis = Long.valueOf(contest.getTicket_start_at()) * 1000 - System.currentTimeMillis();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (timeInMillis > 0) {//大于0
                        Logger.log(TAG, "CountDown-->" + timeInMillis);
                        countDownTimer = new SignUpCountdown(this, timeInMillis, 1000, holder1).start();
                    } else {
                        holder1.timeCountDownTv.setText("00:00:00");
                    }
                    break;
                case "6":
                case "4":
                    // Statuses 6 and 4 share the ended panel. Status 5 below uses the same image
                    // with different text.
                    holder1.endAndCancelLayout.setVisibility(View.VISIBLE);
                    holder1.prizeUserListHeader.setVisibility(View.VISIBLE);
                    holder1.endImage.setImageResource(R.mipmap.match_end);
                    holder1.endContent.setText("已结束");

                    break;
                case "5"://取消
                    holder1.endAndCancelLayout.setVisibility(View.VISIBLE);
                    holder1.prizeUserListHeader.setVisibility(View.VISIBLE);
                    holder1.endImage.setImageResource(R.mipmap.match_end);
                    holder1.endContent.setText("已取消");
                    break;
            }
        } else if (holder instanceof CheckInUserItemViewHolder) {
            // Item rows start at position 1, so position 1 reads items[0]. The check-in time uses
            // only the time-of-day pattern, and the number shown is the adapter position.
            MatchDetailCheckInData.TicketListBean ticketListBean = (MatchDetailCheckInData.TicketListBean) items.get(position - 1);
            CheckInUserItemViewHolder view = (CheckInUserItemViewHolder) holder;
            view.checkInTime.setText(new SimpleDateFormat(resources.getString(R.string.match_item_time_format)).format(new Date(Long.valueOf(ticketListBean.getCreated_at()) * 1000)));
            view.nickName.setText(ticketListBean.getNickname());
            view.rank.setText(String.valueOf(position));
            // Glide is bound to the activity, so the image load follows the activity's lifecycle.
            Glide.with(context).load(ticketListBean.getAvatar()).centerCrop().into(view.userIcon);
        } else {
            // Ranking rows read RankListBean from the same list; an element of another type would
            // throw ClassCastException here.
            final MatchDetailRankData.RankListBean rankListBean = (MatchDetailRankData.RankListBean) items.get(position - 1);
            PrizeUserItemViewHolder prizeHolder = (PrizeUserItemViewHolder) holder;
            prizeHolder.prize.setText(rankListBean.getGame_use());
            prizeHolder.nickName.setText(rankListBean.getNickname());
            Glide.with(context)
                    .load(rankListBean.getAvatar())
                    .centerCrop()
                    .into(prizeHolder.userIcon);
            // Catch count reads as prizes won over games used, e.g. 3 of 10 gives 3/10.
            prizeHolder.catchCount.setText(rankListBean.getPrize_yes() + "/" + rankListBean.getGame_use());
            prizeHolder.prize.setText(rankListBean.getRank_bonus());
            // time_total is in seconds: 125 gives min 2 and sec 5, shown as 02分05秒. Minutes are
            // not capped, so 3700 shows 61分40秒.
            int min = Integer.valueOf(rankListBean.getTime_total()) / 60;
            int sec = Integer.valueOf(rankListBean.getTime_total()) % 60;
            prizeHolder.usedTime.setText(String.format("%02d", min) + "分" + String.format("%02d", sec) + "秒");
            // Positions 1 to 3 get a medal image instead of number text. Both views are set on
            // each bind because a reused holder keeps its last visibility.
            if (position < 4) {//前三名
                prizeHolder.rankText.setVisibility(View.GONE);
                if (position == 1) {
                    prizeHolder.rankImage.setImageResource(R.mipmap.prize_first);
                }
                if (position == 2) {
                    prizeHolder.rankImage.setImageResource(R.mipmap.prize_second);
                }
                if (position == 3) {
                    prizeHolder.rankImage.setImageResource(R.mipmap.prize_third);
                }
                prizeHolder.rankImage.setVisibility(View.VISIBLE);
            } else {
                prizeHolder.rankImage.setVisibility(View.GONE);
                prizeHolder.rankText.setVisibility(View.VISIBLE);
                prizeHolder.rankText.setText(String.valueOf(position));
            }
        }
    }

    // type 1 = alipay, 2 = wechat pay
    final void requestPay(View v, final HeaderViewHolder holder1) {
        // The clicked view is compared by id with the holder's Alipay button. Any other view, here
        // the WeChat button, is treated as type 2.
        int type = v.getId() == holder1.alipay.getId() ? 1 : 2;
        // Requests a ticket order for this contest. TicketPayListener receives the result and uses
        // the same type to choose the payment path.
        ToyApi.getContestTicketOrder(type, contest.getId(), new TicketPayListener(this, type, v));
    }


    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    // 0 = header, 1 = check-in list item, 2 = prize list item
    private int resolveViewType(int position) {
        // Position 0 is always the header. Any other position is a check-in row when the status is
        // 7, 8, 9 or 5, and a ranking row otherwise, so all item rows share one type at a time.
        return position == 0 ? 0 : ((contest.getStatus().equals("7") || contest.getStatus().equals("8") || contest.getStatus().equals("9") || contest.getStatus().equals("5")) ? 1 : 2);
    }


    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still shows it.
        return items == null ? 1 : items.size() + 1;
    }

    public void appendItems(List<T> items) {
        // Adapter position of the first new row: with 3 existing items, the header and rows fill 0
        // to 3, so the new rows begin at 4.
        int size = this.items.size() + 1;
        this.items.addAll(items);
        notifyItemRangeInserted(size, items.size());
    }

    public void updateContest(MatchesData.ContestListBean contest) {
        // Only the header is rebound; the rows keep their data. notifyItemChanged schedules the
        // rebind rather than running it, so the old timer is cancelled before the next header bind
        // can start a new one.
        this.contest = contest;
        notifyItemChanged(0);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void clearItems() {
        // Replacing the list and refreshing everything leaves only the header row.
        if (items != null) {
            items = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    final void openMatchRooms(MatchesData.ContestListBean contest) {
        // The intent is started from the application context, which is not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is required. The contest goes along as a Parcelable under the key
        // match_machine_list_info.
        Intent intent = new Intent(AppContext.getInstance(), MatchRoomsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelable("match_machine_list_info", contest);
        intent.putExtras(bundle);
        AppContext.getInstance().startActivity(intent);
    }

    /**
     * Holds every view of the header layout. onBindViewHolder and the countdown timers toggle its
     * panels, and the timers keep a reference to this holder.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.match_name)
        TextView name;
        @Bind(R.id.base_info)
        TextView baseInfo;
        @Bind(R.id.prize_info)
        TextView prizeInfo;
        @Bind(R.id.rules)
        TextView rules;
        @Bind(R.id.check_in_layout)
        LinearLayout checkInLayout;
        @Bind(R.id.ali_pay)
        ImageView alipay;
        @Bind(R.id.wechat_pay)
        ImageView wechatPay;
        @Bind(R.id.checked_in_layout)
        RelativeLayout checkedLayout;
        @Bind(R.id.checked_content)
        TextView checkedContent;
        @Bind(R.id.prepare_layout)
        RelativeLayout prepareLayout;
        @Bind(R.id.prepare_image)
        ImageView prepareImage;
        @Bind(R.id.time_count_down)
        TextView timeCountDownTv;
        @Bind(R.id.playing_layout)
        RelativeLayout playingLayout;
        @Bind(R.id.playing_content)
        TextView playingContent;
        @Bind(R.id.playing_image)
        ImageView actionButton;
        @Bind(R.id.end_image)
        ImageView endImage;
        @Bind(R.id.end_content)
        TextView endContent;
        @Bind(R.id.end_and_cancel_layout)
        RelativeLayout endAndCancelLayout;
        @Bind(R.id.check_in_user_list_header)
        RelativeLayout checkInListHeader;
        @Bind(R.id.prize_user_list_header)
        RelativeLayout prizeUserListHeader;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views of a check-in row; its binder class fills these fields.
     */
    static class CheckInUserItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.check_in_time)
        TextView checkInTime;
        @Bind(R.id.nick_name)
        TextView nickName;
        @Bind(R.id.rank_text)
        TextView rank;
        @Bind(R.id.head_img)
        CircleImageView userIcon;

        public CheckInUserItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of a ranking row. It has both a medal image and a number text, so either can be shown.
     */
    static class PrizeUserItemViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.rank_img)
        ImageView rankImage;
        @Bind(R.id.rank_text)
        TextView rankText;
        @Bind(R.id.head_img)
        CircleImageView userIcon;
        @Bind(R.id.nick_name)
        TextView nickName;
        @Bind(R.id.catch_count)
        TextView catchCount;
        @Bind(R.id.used_time)
        TextView usedTime;
        @Bind(R.id.prize)
        TextView prize;
        public PrizeUserItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Counts down to the ticket start in the prepare panel. When it finishes, it hides that panel,
     * shows the pay buttons and wires them to requestPay.
     */
    static class SignUpCountdown extends CountDownTimer {
        final MatchDetailAdapter adapter;
        final HeaderViewHolder holder;

        SignUpCountdown(MatchDetailAdapter adapter,
                             long millisInFuture, long countDownInterval, HeaderViewHolder holder) {
            super(millisInFuture, countDownInterval);
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onFinish() {
            this.holder.prepareLayout.setVisibility(View.GONE);
            this.holder.checkInLayout.setVisibility(View.VISIBLE);
            View.OnClickListener listener = new PayButtonsListener(this);
            this.holder.wechatPay.setOnClickListener(listener);
            this.holder.alipay.setOnClickListener(listener);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time: 3725000 ms gives hour 1, min 125000/60000 = 2 and sec
            // 5000/1000 = 5, shown as 01:02:05. Hours are not wrapped, so 100 hours show as 100.
            int hour = (int) (millisUntilFinished / 1000L / 60L / 60L);
            int min = (int) (millisUntilFinished % 3600000L / 60L / 1000L);
            int sec = (int) (millisUntilFinished % 60000L / 1000L);
            this.holder.timeCountDownTv.setText("报名即将开始\n"
                    + String.format("%02d", hour) + ":" + String.format("%02d", min) + ":" + String.format("%02d", sec));
        }

        /**
         * Forwards a pay click with this timer's adapter and holder, just as PayClickListener
         * does.
         */
        static class PayButtonsListener implements View.OnClickListener {
            final SignUpCountdown timer;

            PayButtonsListener(SignUpCountdown timer) {
                this.timer = timer;
            }

            @Override
            public void onClick(View view) {
                this.timer.adapter.requestPay(view, this.timer.holder);
            }
        }
    }

    /**
     * Pay button listener set when the header binds in status 8. It passes on the clicked view so
     * requestPay can tell which button was used.
     */
    static class PayClickListener implements View.OnClickListener {
        final MatchDetailAdapter adapter;
        final HeaderViewHolder holder;

        PayClickListener(MatchDetailAdapter adapter, HeaderViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            this.adapter.requestPay(view, this.holder);
        }
    }

    /**
     * Counts down in the checked-in panel until game start, then switches to the playing panel
     * with the same text choice and room button as status 10.
     */
    static class CheckedInCountdown extends CountDownTimer {
        final MatchDetailAdapter adapter;
        final HeaderViewHolder holder;

        CheckedInCountdown(MatchDetailAdapter adapter,
                             long millisInFuture, long countDownInterval, HeaderViewHolder holder) {
            super(millisInFuture, countDownInterval);
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onFinish() {
            this.holder.checkedLayout.setVisibility(View.GONE);
            this.holder.playingLayout.setVisibility(View.VISIBLE);
            // The ticket status is read from the adapter's contest as it is at finish time, not as
            // it was when the timer started.
            if (this.adapter.contest.getUserTicket().getStatus().equals("0")) {
                this.holder.playingContent.setText("观看比赛");
            } else {
                this.holder.playingContent.setText("开始游戏");
            }
            this.holder.actionButton.setOnClickListener(new RoomsButtonListener(this));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Same hour, minute and second split as SignUpCountdown.onTick.
            int hour = (int) (millisUntilFinished / 1000L / 60L / 60L);
            int min = (int) (millisUntilFinished % 3600000L / 60L / 1000L);
            int sec = (int) (millisUntilFinished % 60000L / 1000L);
            this.holder.checkedContent.setText("游戏即将开始\n"
                    + String.format("%02d", hour) + ":" + String.format("%02d", min) + ":" + String.format("%02d", sec));
        }

        /**
         * Opens the rooms for the adapter's contest as it is at click time.
         */
        static class RoomsButtonListener implements View.OnClickListener {
            final CheckedInCountdown timer;

            RoomsButtonListener(CheckedInCountdown timer) {
                this.timer = timer;
            }

            @Override
            public void onClick(View view) {
                this.timer.adapter.openMatchRooms(this.timer.adapter.contest);
            }
        }
    }

    /**
     * Counts down in the prepare panel until game start. When it finishes, it hides both the
     * prepare and checked-in panels and shows the playing panel.
     */
    static class GameStartCountdown extends CountDownTimer {
        final MatchDetailAdapter adapter;
        final HeaderViewHolder holder;

        GameStartCountdown(MatchDetailAdapter adapter,
                             long millisInFuture, long countDownInterval, HeaderViewHolder holder) {
            super(millisInFuture, countDownInterval);
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onFinish() {
            this.holder.prepareLayout.setVisibility(View.GONE);
            this.holder.checkedLayout.setVisibility(View.GONE);
            this.holder.playingLayout.setVisibility(View.VISIBLE);
            if (this.adapter.contest.getUserTicket().getStatus().equals("0")) {
                this.holder.playingContent.setText("观看比赛");
            } else {
                this.holder.playingContent.setText("开始游戏");
            }
            this.holder.actionButton.setOnClickListener(new RoomsButtonListener(this));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            int hour = (int) (millisUntilFinished / 1000L / 60L / 60L);
            int min = (int) (millisUntilFinished % 3600000L / 60L / 1000L);
            int sec = (int) (millisUntilFinished % 60000L / 1000L);
            this.holder.timeCountDownTv.setText("游戏即将开始\n"
                    + String.format("%02d", hour) + ":" + String.format("%02d", min) + ":" + String.format("%02d", sec));
        }

        static class RoomsButtonListener implements View.OnClickListener {
            final GameStartCountdown timer;

            RoomsButtonListener(GameStartCountdown timer) {
                this.timer = timer;
            }

            @Override
            public void onClick(View view) {
                this.timer.adapter.openMatchRooms(this.timer.adapter.contest);
            }
        }
    }

    /**
     * Room button listener set when the header binds in status 10.
     */
    static class RoomsClickListener implements View.OnClickListener {
        final MatchDetailAdapter adapter;

        RoomsClickListener(MatchDetailAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            this.adapter.openMatchRooms(this.adapter.contest);
        }
    }

    /**
     * Receives the ticket order result: onReport shows a toast, and onReportDetail starts payment
     * with the returned detail string.
     */
    static class TicketPayListener implements ReportListener {
        final MatchDetailAdapter adapter;
        final int type;
        final View view;

        TicketPayListener(MatchDetailAdapter adapter, int type, View view) {
            this.adapter = adapter;
            this.type = type;
            this.view = view;
        }

        @Override
        public void onReport(int code, String msg) {
            // Without a network, the generic network message is shown instead of the server's msg.
            if (!NetworkUtils.isNetworkAvailable()) {
                Toast.makeText(this.view.getContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.view.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onReportDetail(int code, String msg, String detail) {
            // Type 1 hands the detail string directly to the Alipay helper; any other type parses
            // it as JSON for WeChat.
            if (this.type == 1) {
                AliPayHelper.pay(this.adapter.context, detail, new AlipayHandler(this.adapter.context.getApplicationContext()));
            } else {
                Gson gson = new Gson();
                // The parsed fields are copied into a PayReq, and the timestamp is converted to
                // text because PayReq holds it as a string.
                WeChatPayInfo payInfo = gson.fromJson(detail, WeChatPayInfo.class);
                PayReq payReq = new PayReq();
                payReq.appId = payInfo.getAppid();
                payReq.partnerId = payInfo.getPartnerid();
                payReq.prepayId = payInfo.getPrepayid();
                payReq.packageValue = payInfo.getPackageX();
                payReq.nonceStr = payInfo.getNoncestr();
                payReq.timeStamp = String.valueOf(payInfo.getTimestamp());
                payReq.sign = payInfo.getSign();
                // The request goes through the WeChat API instance obtained for the activity.
                WxApiProvider.getApi(this.adapter.context).sendReq(payReq);
            }

        }
    }
}
