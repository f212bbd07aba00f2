/*
 * Feeds a list view one text row per card. setData swaps in a new list and redraws, the count and
 * item lookups read that list, and getView builds or reuses a plain TextView whose text joins the
 * bank name, a card-kind label and the tail of the card number.
 */
package cn.com.app.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrinor.web.model.ResponseModel.PayBankCardInfo;

import java.util.ArrayList;

/**
 * Rows of payment cards: bank, card kind and last four digits.
 */
public class PayBankCardAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty, so getCount returns 0 before setData runs; setData keeps the caller's list
     * object itself.
     */
    private ArrayList<PayBankCardInfo> data = new ArrayList<>();

    public PayBankCardAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<PayBankCardInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast of a recycled row holds because this adapter only ever returns TextViews.
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        PayBankCardInfo card = data.get(position);
        view.setPadding(32, 32, 32, 32);
        // Type 2 gets the credit-card label and any other value the savings-card one; max(0,
        // length - 4) keeps short numbers whole, so "6222001234" ends in "1234" and "123" stays
        // "123".
        view.setText(card.getBankName() + "  " + (card.getCardType() == 2 ? "信用卡" : "储蓄卡") + "  尾号"
                + card.getCardNo().substring(Math.max(0, card.getCardNo().length() - 4)));
        return view;
    }
}
