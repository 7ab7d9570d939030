/*
 * Renders one order row: a signed amount on the left, a title and timestamp in the middle, an icon
 * on the right, and an optional state label next to the time. setupView builds and constrains the
 * views once. setData then fills them for each order and may run many times on the same item, so
 * every branch sets visibility and colour explicitly. Orders with a method_id go through a second
 * pass that overrides the amount, state and icon choices made before it.
 */
package cn.dalvetor.music.view.order;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseItem;
import cn.dalvetor.music.base.SPImageView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPOrder;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SPOrderItem extends SPBaseItem <SPOrder> {
    SPOrder order;
    SPTextView title;
    SPImageView icon;
    SPTextView amount;
    SPTextView time;
    SPTextView state;

    @Override public void setupView() {
        super.setupView();
        addContainer();
        setBackgroundColor(SPColor.transparent);

        title = new SPTextView(getContext(), 7, SPColor.text);
        title.setSingleLine();
        icon = new SPImageView(getContext());
        amount = new SPTextView(getContext(), 9, SPColor.primary);
        amount.setTypeface(Typeface.DEFAULT);
        time = new SPTextView(getContext(), 6, SPColor.text2);
        time.setTypeface(Typeface.DEFAULT);
        // Amount and time get the text direction opposite to the layout: LTR under an RTL layout,
        // RTL otherwise.
        if (SPUtils.rtl()) {
            amount.setTextDirection(View.TEXT_DIRECTION_LTR);
            time.setTextDirection(View.TEXT_DIRECTION_LTR);
        } else {
            amount.setTextDirection(View.TEXT_DIRECTION_RTL);
            time.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        state = new SPTextView(getContext(), 7, SPColor.danger);

        view.addViews(title, icon, amount, time, state);
        SPDPLayout.init(view).height(60).widthMatchParent();
        SPDPLayout.init(icon).size(44).centerY().radius(30).rightToRightOf(view, 15).margin(0, 5);
        // The title fills the gap between the 60-wide amount column and the icon;
        // widthMatchConstraint lets it shrink to that gap, and setSingleLine keeps it to one row.
        SPDPLayout.init(title).topToTopOf(view, 8).rightToLeftOf(icon, 10).leftToRightOf(amount, 5).widthMatchConstraint();
        SPDPLayout.init(amount).leftToLeftOf(view, 15).centerY().width(60);
        SPDPLayout.init(time).rightToRightOf(title).topToBottomOf(title, 5);
        SPDPLayout.init(state).centerY(time).rightToLeftOf(time, 10);
        view.addBorder(SPConstant.BorderType.Bottom);
    }

    @Override public void setData(SPOrder data) {
        super.setData(data);

        order = data;
        title.setText(order.title);
        // Amounts are stored in hundredths and turned into text by float division and string
        // concatenation. For example, -1250 shows as "-12.5" in the danger colour, and 500 shows
        // as "+5.0" in the primary colour.
        if (order.amount < 0) {
            amount.setTextColor(SPColor.danger);
            amount.setText("" + order.amount / 100.f);
        } else {
            amount.setTextColor(SPColor.primary);
            amount.setText("+" + order.amount / 100.f);
        }
        Picasso.get().load(order.getIconUrl("middle")).into(icon);

        Date date = null;
        try {
            // created_at is read as yyyy-MM-dd HH:mm:ss and shown again without seconds. On a
            // ParseException, date stays null and the time line is blanked.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(order.created_at);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.time.setText(date != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date) : "");

        state.setVisibility(VISIBLE);
        // Only states 1 and -1 get a label; any other value hides it.
        switch (order.state) {
            case 1:
                state.setText(R.string.order_in_process);
                state.setTextColor(SPColor.primary);
                break;
            case -1:
                state.setText(R.string.order_fail);
                state.setTextColor(SPColor.danger);
                break;
            default:
                state.setVisibility(GONE);
        }

        // A non-null method_id overrides the work above: the amount loses its + sign and danger
        // colour, the state label shows only the gift text when type is 2, and the icon is hidden.
        if (order.method_id != null) {
            amount.setTextColor(SPColor.primary);
            amount.setText("" + order.amount / 100.f);
            if (order.type == 2) {
                state.setVisibility(VISIBLE);
                state.setText(R.string.gift);
            } else {
                state.setVisibility(GONE);
            }
            icon.setVisibility(GONE);
        } else {
            icon.setVisibility(VISIBLE);
        }
    }

    public SPOrderItem(Context context) {
        super(context);
    }
}
