/*
 * Section header row that shows a section's name and, only when the section has a moreUrl, a more
 * button that opens that URL. setupView builds and positions the views once; setData fills them
 * and stores the section that the click handler reads later.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseItem;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPSection;

import static cn.dalvetor.music.helper.SPDPLayout.init;

public class SPSectionHeader extends SPBaseItem<SPSection> {

    public SPSectionHeader(Context context) {
        super(context);
    }

    public SPImageButton moreBtn;
    public SPTextView titleView;

    @Override
    public void setupView() {
        super.setupView();

        addContainer();
        moreBtn = new SPImageButton(getContext(), R.drawable.ics_more_section,true);
        moreBtn.setVisibility(View.GONE);
        // setData only makes the button visible when moreUrl is non-null, so by the time it can be
        // tapped the section has been stored; the URL is parsed and passed to SPUtils.handleUri.
        moreBtn.setOnClickListener(v -> {
            if (section.moreUrl!=null){
                Uri uri = Uri.parse(section.moreUrl);
                if (uri == null) return;
                SPUtils.handleUri(uri);
            }
        });
        titleView = new SPTextView(getContext(),8f,SPColor.text);

        view.addViews(titleView,moreBtn);

        init(this).widthMatchParent().heightWrapContent();
        // The title is pinned to the container's right edge with a 5 margin and the more button to
        // its left edge, both centred on the same line.
        init(titleView).centerY(view).rightToRightOf(view,5f).padding(8,10,16,5);
        init(moreBtn).centerY(titleView).size(40f).padding(8).leftToLeftOf(view);
        hideRipple();
        setBackgroundResource(R.drawable.section_bg_real);
    }

    public SPSection section;

    @Override
    public void setData(SPSection data) {
        super.setData(data);
        this.section = data;

        titleView.setText(data.name);

        if (data.moreUrl!=null){
            moreBtn.setVisibility(View.VISIBLE);
        }else{
            moreBtn.setVisibility(View.GONE);
        }
    }
}
