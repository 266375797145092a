/*
 * Builds and posts system notifications and shows in-app message banners, all through a
 * process-wide singleton that holds the first Context it is given. showNotification dispatches by
 * id. Id 0 turns a push message into a custom-layout notification, fetching its image with Glide
 * first when one is given. Id 1 posts a fixed notification with the app name and a string-resource
 * text under notification id 1. showMessageBanner builds a row of text and image views in one of
 * two LinearLayouts, slides it in, and hides it again after four seconds.
 */
package com.pridatra.catchtoy.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pridatra.catchtoy.activity.MainActivity;
import com.pridatra.catchtoy.activity.StartActivity;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.NotificationData;
import com.pridatra.catchtoy.util.AppConfig;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.widget.CircleImageView;
import com.pridatra.llzwwj.R;
import com.umeng.message.entity.UMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Description : 通知显示助手类
 */

public class NotificationHelper {
    /**
     * Context captured by the first getInstance call; the contexts passed in later calls are
     * ignored. Passing an application context keeps the singleton from holding on to an activity.
     */
    Context context;
    private static NotificationHelper instance;

    private static final String TAG = NotificationHelper.class.getSimpleName();

    private NotificationHelper(Context cont) {
        context = cont;
    }

    public static NotificationHelper getInstance(Context context) {
        // Locking on the class makes the lazy creation happen only once, even when called from
        // several threads.
        synchronized (NotificationHelper.class) {
            if (instance == null)
                instance = new NotificationHelper(context);
            return instance;
        }
    }

    /**
     * 显示系统通知
     *
     * @param id      通知对应的ID
     * @param message 通知内容
     */
    public void showNotification(int id, UMessage message) {
        // Ids other than 0 and 1 are logged and dropped. The message is only read for id 0.
        switch (id) {
            case 0:
                showPushNotification(message);
                break;
            case 1:
                postNotification(1, buildComeInNotification());
                break;
            default:
                Logger.warn(TAG, "Unknown type of notification!");
                break;
        }
    }

    /**
     * 显示通知
     *
     * @param id           发送id
     * @param notification 通知内容
     */
    private void postNotification(int id, Notification notification) {
        // Posting with an id already in use replaces the notification shown under that id.
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }

    /**
     * 显示推送消息
     *
     * @param message
     */
    public void showPushNotification(final UMessage message) {
        // Without an image URL, the notification is built immediately with the launcher icon as
        // its large image. Otherwise the image is fetched asynchronously, and the same build runs
        // in the Glide callback with the downloaded bitmap.
        if (TextUtils.isEmpty(message.img)) {

            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context);
            // The RemoteViews supplies the whole custom layout. Title, text, large icon and an
            // HH:mm timestamp are filled into its views by id.
            RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.notification_come_in);
            mRemoteViews.setTextViewText(R.id.notification_title, message.title);
            mRemoteViews.setTextViewText(R.id.notification_text, message.text);
            mRemoteViews.setImageViewBitmap(R.id.notification_large_icon,
                    BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_launcher));
            mRemoteViews.setTextViewText(R.id.time_stamp,
                    new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
            builder.setContent(mRemoteViews);
            builder.setAutoCancel(true);
            builder.setTicker(message.ticker);
            // 设置声音，震动，LED三项全为默认
            builder.setDefaults(Notification.DEFAULT_ALL);
            // Lollipop and later use a different small icon resource from older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.mipmap.ic_small_icon);
            } else {
                builder.setSmallIcon(R.mipmap.ic_small_icon_color);
            }
            builder.setTicker(message.ticker);
            Notification mNotification = builder.build();

            mNotification.contentView = mRemoteViews;
            // 设定通知显示的样式
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;

            Intent mIntent = new Intent();
            mIntent.setClass(context, StartActivity.class);
            // 消息携带的数据
            Bundle mBundle = new Bundle();
            mBundle.putString("push_data", message.custom);
            mIntent.putExtras(mBundle);
            // NEW_TASK is needed because the helper's context is not necessarily an activity.
            // CLEAR_TOP brings an existing StartActivity instance to the top instead of stacking
            // another one.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A random request code gives each push its own PendingIntent, so FLAG_UPDATE_CURRENT
            // does not rewrite the push_data extra held by another pending intent.
            int requestCode = new Random().nextInt();
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    requestCode, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The notify below uses id 0 for every push, so each new push replaces the previous
            // one in the shade.
            mNotification.contentIntent = contentIntent;
            // 发送该通知
            mNotificationManager.notify(0, mNotification);
        } else {
            // Glide loads the URL as a Bitmap and delivers it to the SimpleTarget on the main
            // thread once it is ready.
            Glide.with(context).load(message.img).asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap image,
                                                    GlideAnimation<? super Bitmap> glideAnimation) {
                            NotificationManager mNotificationManager = (NotificationManager) context
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                                    context);
                            RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(),
                                    R.layout.notification_come_in);
                            mRemoteViews.setTextViewText(R.id.notification_title, message.title);
                            mRemoteViews.setTextViewText(R.id.notification_text, message.text);
                            mRemoteViews.setImageViewBitmap(R.id.notification_large_icon,
                                    image);
                            mRemoteViews.setTextViewText(R.id.time_stamp,
                                    new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
                            builder.setContent(mRemoteViews);
                            builder.setAutoCancel(true);
                            builder.setTicker(message.ticker);
                            // 设置声音，震动，LED三项全为默认
                            builder.setDefaults(Notification.DEFAULT_ALL);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                builder.setSmallIcon(R.mipmap.ic_small_icon);
                            } else {
                                builder.setSmallIcon(R.mipmap.ic_small_icon_color);
                            }
                            builder.setTicker(message.ticker);
                            Notification mNotification = builder.build();

                            mNotification.contentView = mRemoteViews;
                            // 设定通知显示的样式
                            mNotification.flags = Notification.FLAG_AUTO_CANCEL;

                            Intent mIntent = new Intent();
                            // Unlike the image-less branch, tapping this notification opens
                            // MainActivity rather than StartActivity.
                            mIntent.setClass(context, MainActivity.class);
                            // 消息携带的数据
                            Bundle mBundle = new Bundle();
                            mBundle.putString("push_data", message.custom);
                            mIntent.putExtras(mBundle);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            int requestCode = new Random().nextInt();
                            PendingIntent contentIntent = PendingIntent.getActivity(context,
                                    requestCode, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            mNotification.contentIntent = contentIntent;
                            // 发送该通知
                            mNotificationManager.notify(0, mNotification);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // On a failed load the notification is still posted, with null passed
                            // as the large-icon bitmap.
                            onResourceReady(null, null);
                        }
                    });
        }
    }

    /**
     * 构建进入通知
     *
     * @return 通知对象
     */
    private Notification buildComeInNotification() {
        // Fills the same custom layout with the launcher icon, the current time, the app name and
        // a string-resource text. Tapping the notification opens MainActivity.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context);
        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(),
                R.layout.notification_come_in);
        mRemoteViews.setImageViewBitmap(R.id.notification_large_icon,
                BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_launcher));
        mRemoteViews.setTextViewText(R.id.time_stamp, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        mRemoteViews.setTextViewText(R.id.notification_title, context.getString(R.string.app_name));
        mRemoteViews.setTextViewText(R.id.notification_text, context.getString(R.string.notification_come_in_content));
        builder.setContent(mRemoteViews);
        builder.setAutoCancel(true);
        builder.setTicker("宝宝心里苦...");
        // 设置声音，震动，LED三项全为默认
        builder.setDefaults(Notification.DEFAULT_ALL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.mipmap.ic_small_icon);
        } else {
            builder.setSmallIcon(R.mipmap.ic_small_icon_color);
        }

        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 combined with FLAG_UPDATE_CURRENT makes every call reuse and update the
        // same PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context,
                0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.contentView = mRemoteViews;

        return notification;
    }

    /**
     * 显示消息通知
     *
     * @param activity  界面
     * @param data      数据
     * @param leftLayout 左侧父控件
     * @param rightLayout 右侧父控件
     */
    public void showMessageBanner(final BaseActivity activity,
                                  NotificationData data,
                                  final LinearLayout leftLayout,
                                  final LinearLayout rightLayout) {

        if (activity.isDestroyed() || activity.isFinishing())
            return;

        // A message data type of 1 puts the banner in the left layout; any other type puts it in
        // the right layout.
        final boolean leftSide = data.getData().getType() == 1;
        if (leftSide) {
            // Only the chosen side is cleared and hidden, so a banner on the other side keeps
            // showing.
            leftLayout.removeAllViews();
            leftLayout.setVisibility(View.GONE);
        } else {
            rightLayout.removeAllViews();
            rightLayout.setVisibility(View.GONE);
        }

        ViewGroup parent = leftSide ? leftLayout : rightLayout;

        final float marginDf = 2f;
        final float paddingDf = 8f;
        final float imageHeight = 25f;
        final float imageWidth = 25f;
        // 获取列表长短内容，根据文本框的类型新建内容，一个根据类型来增加消息内容
        List<NotificationData.DataBean.MessageBean> listMessage = data.getData().getMessage();
        // Each message part becomes one view, appended in order. The first part gets an 8dp
        // leading margin, the last gets 2dp leading and 8dp trailing, and the others get 2dp
        // leading. With a single part only the first rule applies, so it has no trailing margin.
        for (int i = 0; i < listMessage.size(); i++) {
            final NotificationData.DataBean.MessageBean bean = data.getData().getMessage().get(i);

            int paddingLeft = 0;
            int paddingRight = 0;
            if (i == 0) {
                // 第一个间距需要大
                paddingLeft = AppConfig.dp2px(paddingDf);
            } else if (i == listMessage.size() - 1) {
                // 最后一个间距需要大
                paddingLeft = AppConfig.dp2px(marginDf);
                paddingRight = AppConfig.dp2px(paddingDf);
            } else {
                // 默认间距设置
                paddingLeft = AppConfig.dp2px(marginDf);
            }

            // Part types other than 0, 1 and 2 add nothing to the row.
            switch (bean.getType()) {
                case 0: {
                    // 普通文本
                    final TextView textView = new TextView(activity);
                    textView.setText(bean.getContent());
                    textView.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                    textView.setTextSize(14f);
                    textView.setSingleLine(true);
                    LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    textParam.gravity = Gravity.CENTER_VERTICAL;
                    textParam.setMargins(paddingLeft, 0, paddingRight, 0);
                    parent.addView(textView, textParam);
                    break;
                }
                // Avatar part: the content is an image URL, shown in a 25dp by 25dp circular view.
                // The preload call starts the fetch before the view is attached.
                case 1: {
                    // 头像
                    Glide.with(activity.getApplicationContext()).load(bean.getContent()).preload();
                    final CircleImageView imageView = new CircleImageView(activity);
                    LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageParam.height = AppConfig.dp2px(imageHeight);
                    imageParam.width = AppConfig.dp2px(imageWidth);
                    imageParam.setMargins(paddingLeft, 0, paddingRight, 0);
                    imageParam.gravity = Gravity.CENTER_VERTICAL;
                    parent.addView(imageView, imageParam);
                    // Loading with the application context ties the Glide request to the
                    // application's lifecycle rather than the activity's.
                    Glide.with(activity.getApplicationContext()).load(bean.getContent()).into(imageView);
                    break;
                }
                // Image part: the same 25dp size and loading as the avatar, but in a plain
                // rectangular ImageView.
                case 2: {
                    Glide.with(activity.getApplication()).load(bean.getContent()).preload();
                    final ImageView imageView = new ImageView(activity);
                    LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageParam.setMargins(paddingLeft, 0, paddingRight, 0);
                    imageParam.height = AppConfig.dp2px(imageHeight);
                    imageParam.width = AppConfig.dp2px(imageWidth);
                    imageParam.gravity = Gravity.CENTER_VERTICAL;
                    parent.addView(imageView, imageParam);
                    Glide.with(activity.getApplication()).load(bean.getContent()).into(imageView);
                    break;
                }
            }
        }

        if (activity.isDestroyed() || activity.isFinishing())
            return;

        // 进入动画
        final LinearLayout layout = leftSide ? leftLayout : rightLayout;
        // The slide-in animation matches the side: in_left for the left layout, in_right for the
        // right one.
        layout.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(),
                leftSide ? R.anim.in_left : R.anim.in_right));
        // Made visible here because the layout was set to GONE before the row was built.
        layout.setVisibility(View.VISIBLE);

        // 出去动画
        final int showTime = 4000;
        // After 4000 ms the matching out animation starts and the layout is set to GONE. This step
        // is skipped if the activity is finishing or destroyed by then.
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isDestroyed() || activity.isFinishing())
                    return;

                layout.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(),
                        leftSide ? R.anim.out_left : R.anim.out_right));
                layout.setVisibility(View.GONE);

            }
        }, showTime);
    }
}
