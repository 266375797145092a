package com.pridatra.catchtoy.activity;

import com.pridatra.catchtoy.bean.CatchResult;
import com.pridatra.catchtoy.fragment.CountdownCallback;
import com.pridatra.catchtoy.helper.AppPrefs;

/**
 * Handles the two buttons of the win dialog for one catch result.
 */
class PlayWinDialogListener
    implements CountdownCallback
{

    PlayWinDialogListener(PlayActivity playactivity, CatchResult catchresult)
    {
        activity = playactivity;
        result = catchresult;
    }

    @Override
    public void onCancel()
    {
        // Cancelling opens the win screen and records this result's token as the last successful
        // game.
        activity.openWinActivity();
        AppPrefs.getInstance().setLastSuccessGameToken(result.getData().getToken());
    }

    @Override
    public void onConfirm()
    {
        if (activity.resultDialog.isAdded())
            activity.getSupportFragmentManager().beginTransaction().remove(activity.resultDialog).commitAllowingStateLoss();
        // Confirming rejoins the queue straight away for another round.
        activity.joinQueue();
    }

    final PlayActivity activity;
    final CatchResult result;
}
