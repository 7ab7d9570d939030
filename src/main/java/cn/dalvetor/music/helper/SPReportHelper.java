/*
 * Lets the user report an item by choosing one of four reasons from an action sheet, then submits
 * the report as a comment through SPApi. show creates a helper that holds the report type, the
 * item title and the completion listener, and installs it as the sheet's click handler.
 * onItemClick builds the report text and posts it while a loading indicator shows. It then shows
 * success or the server's message and notifies the listener.
 */
package cn.dalvetor.music.helper;

import android.content.Context;

import cn.dalvetor.music.R;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.view.common.SPLoading;
import cn.dalvetor.music.view.dialog.SPActionSheet;

public class SPReportHelper implements SPActionSheet.Listener<SPCategory> {

    /**
     * String resource id naming the kind of item reported; getString resolves it when the text is
     * built.
     */
    int reportType;
    String title;
    Listener listener;

    public static void show(Listener listener, Context context, int type, String title) {
        SPActionSheet.create(context)
                .setTitle(R.string.choose_report_type)
                .setActionSheetData(new int[]{
                        R.string.report_reason_politic,
                        R.string.report_reason_values,
                        R.string.report_reason_publish,
                        R.string.report_reason_other,
                })
                .onClick(new SPReportHelper(type, title, listener))
                .show();
    }

    public SPReportHelper(int type, String title, Listener listener) {
        reportType = type;
        this.title = title;
        this.listener = listener;
    }

    @Override
    public void onItemClick(SPActionSheet actionSheet, int position, SPCategory category) {
        actionSheet.hide();

        // A row whose name matches the localized cancel text closes the sheet without reporting
        // and without notifying the listener.
        if (category.name.equals(SPUtils.getString(R.string.cancel))) {
            return;
        }

        // Produces three labelled lines: type label : resolved type, name label : title, and
        // content label : followed by a newline and the chosen reason.
        String text = String.format("%s : %s\n%s : %s\n%s : \n%s",
                SPUtils.getString(R.string.report_type), SPUtils.getString(reportType),
                SPUtils.getString(R.string.report_name), title,
                SPUtils.getString(R.string.report_content), category.name);

        SPLoading.getInstance().show();
        SPApi.post(Integer.class, "comment@comment.create")
                .addParam("comment[content]", text)
                .addParam("comment[model]", "comment@report")
                .addParam("comment[model_id]", 0)
                .addParam("comment[user_id]", SPUtils.getUserId())
                .onOne(it -> {

                })
                .onComplete(response -> {
                    SPLoading.getInstance().hide();
                    // rc 1 signals success, and any other code shows the server's msg. In both
                    // cases the loading indicator is hidden and the listener is called.
                    if (response.rc == 1) {
                        SPUtils.showSuccess(R.string.report_success);
                    } else {
                        SPUtils.showError(response.msg);
                    }

                    if (listener != null) {
                        listener.onComplete();
                    }
                });
    }

    public interface Listener {
        void onComplete();
    }
}
