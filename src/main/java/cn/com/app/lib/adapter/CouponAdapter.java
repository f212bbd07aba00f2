/*
 * Shows each coupon as one TextView row built from its amount, minimum spend, lock mark, name and
 * validity dates, fades rows that cannot be used, and forwards taps to an optional listener.
 * setData replaces the list and refreshes the view. The listener is read when a tap happens, so it
 * may be set before or after the rows are built.
 */
package cn.com.app.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrinor.web.model.ResponseModel.coupon.CouponInfo;

import java.util.ArrayList;

/**
 * Rows of coupons: amount, threshold, name and dates. Coupons that are locked or not in state 1
 * (usable) are shown faded. A tap reports the coupon.
 */
public class CouponAdapter extends BaseAdapter {

    public interface OnCouponClickListener {
        void onCouponClick(CouponInfo info);
    }

    private final Context context;
    private ArrayList<CouponInfo> data = new ArrayList<>();
    /**
     * May stay null; taps are then ignored.
     */
    private OnCouponClickListener listener;

    public CouponAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<CouponInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnCouponClickListener(OnCouponClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CouponInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        final CouponInfo info = getItem(position);
        view.setPadding(32, 24, 32, 24);
        // %.0f rounds each amount to a whole unit with half-up rounding, so 9.5 prints as 10; the
        // lock mark is added only when locked equals 1.
        view.setText(String.format("￥%.0f  满%.0f可用%s\n%s\n%s 至 %s", info.getAmount(), info.getMinAmount(),
                info.getLocked() == 1 ? "（已锁定）" : "", info.getName(), info.getStartTime(), info.getEndTime()));
        // Alpha is 0.4 when locked is 1 or state is anything but 1, so locked 0 with state 2 is
        // faded; a faded row still reports taps.
        view.setAlpha(info.getLocked() == 1 || info.getState() != 1 ? 0.4f : 1f);
        // A new listener is set on every bind, so a recycled row reports the coupon now at its
        // position, captured in the final info.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCouponClick(info);
                }
            }
        });
        return view;
    }
}
