/*
 * Lists the user's payment bank cards and lets the user add a card or open one card's details.
 * onCreateContentView reads the user detail info from the application, attaches the adapter, and
 * wires a reload button and two add entries that open AddPayBankCardActivity with that info. A tap
 * on a list item opens PayBankCardDetailActivity for that card. onShow and onResume both start
 * LoadBankCardsTask, which switches a ViewFlipper between child 0 while loading, 1 on failure, 2
 * for the list and 3 when there are no cards.
 */
package com.evrinor.web.fragment.paybankcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ViewFlipper;

import cn.com.app.base.adapter.PayBankCardAdapter;
import cn.com.johnson.lib.interfaces.ExError;
import cn.com.johnson.lib.until.AsyncTask;

import com.evrinor.web.activity.AddPayBankCardActivity;
import com.evrinor.web.activity.PayBankCardDetailActivity;
import com.evrinor.web.activity.WebApplication;
import com.evrinor.web.api.PayBankCardApi;
import com.evrinor.web.api.impl.PayBankCardApiImpl;
import com.evrinor.web.util.ToastUtil;
import com.evrinor.web.fragment.BaseFragment;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.PayBankCardInfo;
import com.evrinor.web.model.ResponseModel.user.UserDetailInfo;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * 类描述：付款银行卡列表
 */

public class PayBankListFragment extends BaseFragment {

    ListView listView;
    Button reloadButton;
    View addPayBankButton, addBankView;
    ViewFlipper viewFlipper;
    PayBankCardAdapter adapter;

    /**
     * This is read once each time the content view is built, so both add buttons pass the info as
     * it was at that moment.
     */
    UserDetailInfo userInfo;

    public static PayBankListFragment newInstance() {
        return new PayBankListFragment();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(cn.com.app.base.res.R.layout.fragment_paybanklist, container, false);

        userInfo = WebApplication.getInstance().getUserDetailInfo();
        viewFlipper = (ViewFlipper) rootView.findViewById(cn.com.app.base.res.R.id.viewflipper);
        listView = (ListView) rootView.findViewById(cn.com.app.base.res.R.id.list_view);
        reloadButton = (Button) rootView.findViewById(cn.com.app.base.res.R.id.reloadbtn);
        addPayBankButton = rootView.findViewById(cn.com.app.base.res.R.id.addPayBankBtn);
        addBankView = rootView.findViewById(cn.com.app.base.res.R.id.addView);

        // One adapter lives for the life of the view, and each successful load replaces its data
        // through setData.
        adapter = new PayBankCardAdapter(getContext());
        listView.setAdapter(adapter);

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBankCards();
            }
        });

        // addPayBankButton and addBankView do the same thing, so either entry opens the add-card
        // screen.
        addPayBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPayBankCardActivity.start(getActivity(), userInfo);
            }
        });
        addBankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPayBankCardActivity.start(getActivity(), userInfo);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the adapter holding PayBankCardInfo items, which is all that
                // LoadBankCardsTask ever gives it.
                PayBankCardInfo payBankCardInfo = (PayBankCardInfo) adapter.getItem(position);
                PayBankCardDetailActivity.start(getActivity(), payBankCardInfo);
            }
        });

        return rootView;
    }

    @Override
    protected void onViewCreated(View view) {

    }

    @Override
    protected void onFragmentPause() {

    }

    @Override
    protected void onFragmentDestroyView() {

    }

    @Override
    protected void onShow() {
        super.onShow();
        // Loading also runs from onResume, so when both callbacks fire, two requests run and
        // whichever finishes last sets the shown child.
        loadBankCards();
    }

    @Override
    public void onResume() {
        super.onResume();

        loadBankCards();
    }

    private void loadBankCards() {
        // Each call runs on a new cached thread pool, so loads started close together run in
        // parallel instead of queueing.
        new LoadBankCardsTask().executeOnExecutor(Executors.newCachedThreadPool());
    }

    private class LoadBankCardsTask extends AsyncTask<Void, Void, BaseEntry<ArrayList<PayBankCardInfo>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Every load first returns the flipper to the loading child, even if a list was shown
            // before.
            viewFlipper.setDisplayedChild(0);
        }

        @Override
        protected BaseEntry<ArrayList<PayBankCardInfo>> doInBackground(Void... voids) {
            PayBankCardApi api = new PayBankCardApiImpl();

            try {
                // Any Exception or ExError is printed and turns into the null return below.
                return api.listPayBankCardsPaged(0, 1, 100);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (ExError exError) {
                exError.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(BaseEntry<ArrayList<PayBankCardInfo>> response) {
            super.onPostExecute(response);

            // A null response means the request threw, so the failure child is shown and no
            // message is available for a toast.
            if (response == null){
                viewFlipper.setDisplayedChild(1);
                return;
            }
            // Only the status "1" counts as success; any other status shows the server's message
            // in a toast and then the failure child.
            if (response.getStatus().equals("1")){
                // A null or empty list shows the empty child and leaves the adapter's earlier data
                // in place.
                if (response.getData() == null || response.getData().size() == 0){
                    viewFlipper.setDisplayedChild(3);
                }else {
                    adapter.setData(response.getData());
                    viewFlipper.setDisplayedChild(2);
                }
                return;
            } else {
                ToastUtil.showToast(getActivity(), response.getMsg());
                viewFlipper.setDisplayedChild(1);
            }
        }
    }

}
