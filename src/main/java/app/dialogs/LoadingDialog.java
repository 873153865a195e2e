/*
 * A non-cancelable dialog with a spinner, shown while a request runs. It builds its own dialog
 * from the loading_view layout; a screen may replace dialog and loadingView with its own.
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.github.loadingview.LoadingView;
import com.social.follower.app.android.R;

public class LoadingDialog {
    public AlertDialog dialog;
    public LoadingView loadingView;

    public LoadingDialog(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.loading_view, null);
        loadingView = view.findViewById(R.id.loading_view);
        dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
    }

    public void show() {
        dialog.show();
        loadingView.start();
    }

    public void hide() {
        loadingView.stop();
        dialog.hide();
    }

    public void dismiss() {
        loadingView.stop();
        dialog.dismiss();
    }
}
