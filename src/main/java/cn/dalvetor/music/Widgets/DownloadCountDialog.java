/*
 * Dialog showing how many downloads have been used out of the total, with download, buy and cancel
 * buttons that all report to one caller listener. The constructor only stores the counts, listener
 * and font. The views exist only once onCreate sets the layout, so initView runs from there and
 * reads the stored fields.
 */
package cn.dalvetor.music.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.StringTools;

public class DownloadCountDialog extends Dialog {
    TextView downloadCountDownload;
    TextView downloadCountBuy;
    TextView downloadCountCanle;
    TextView listBuyContent;
    /**
     * countLeft is the number of downloads remaining and totalCount the full allowance; the used
     * count shown to the user is their difference.
     */
    private int countLeft;
    private int totalCount;
    private View.OnClickListener mClickListener;

    private Context context;
    private Typeface typeface;

    public DownloadCountDialog(Context context, int theme, int countLeft, int totalCount, View.OnClickListener clickListener) {
        super(context, theme);
        this.context = context;
        this.mClickListener = clickListener;
        this.totalCount = totalCount;
        this.countLeft = countLeft;
        typeface = FontTools.getFont(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_count_layout);
        initView();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.list_buy_title);
        TextView tips = (TextView) findViewById(R.id.download_vip_tips);
        listBuyContent = (TextView) findViewById(R.id.download_buy_content);
        downloadCountDownload = (TextView) findViewById(R.id.download_count_download);
        downloadCountBuy = (TextView) findViewById(R.id.download_count_buy);
        downloadCountCanle = (TextView) findViewById(R.id.download_count_canle);
        listBuyContent.setTypeface(typeface);
        title.setTypeface(typeface);
        tips.setTypeface(typeface);
        downloadCountDownload.setTypeface(typeface);
        downloadCountBuy.setTypeface(typeface);
        downloadCountCanle.setTypeface(typeface);

        // Appends the used count over the total in parentheses; with totalCount 10 and countLeft 3
        // this gives "(7/10)".
        listBuyContent.setText(StringTools.getString(context, R.string.download_count_content) + "(" + (totalCount - countLeft) + "/" + totalCount + ")");
        // With no downloads left the download button is hidden. Otherwise its label joins the
        // download string, the remaining count and the unit string, so 3 remaining puts "3"
        // between the two strings.
        if (countLeft == 0) {
            downloadCountDownload.setVisibility(View.GONE);
        } else {
            downloadCountDownload.setText(StringTools.getString(context, R.string.download_count_download) + countLeft + StringTools.getString(context, R.string.num));
        }
        // Cancel also goes to the caller's listener rather than dismissing here, so closing the
        // dialog on cancel is left to that listener.
        downloadCountDownload.setOnClickListener(mClickListener);
        downloadCountBuy.setOnClickListener(mClickListener);
        downloadCountCanle.setOnClickListener(mClickListener);
    }
}
