/*
 * Shows a titled list whose rows are filled by one ServerTask started in onCreate. The task asks
 * the API for products with a GetProductListParams of 1 and 50. onSuccess appends one formatted
 * string per product to the ArrayAdapter, which redraws the list after each add.
 */
package com.evrinor.web.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.app.base.res.R;

import com.evrinor.dh.dialog.ServerTask;
import com.evrinor.web.api.impl.BaseApi;
import com.evrinor.web.model.RequestParameter.GetProductListParams;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.ProductInfo;
import com.evrinor.web.widget.CustomButtonTop;

import java.util.List;
import java.util.concurrent.Executors;

/**
 * The products that can be bought, with their prices.
 */
public class BuyProductsActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BuyProductsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((CustomButtonTop) findViewById(R.id.actionbar)).setTitle("购买");
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        new ServerTask<List<ProductInfo>>(this) {
            @Override
            protected BaseEntry<List<ProductInfo>> call() {
                return new BaseApi().listProducts(new GetProductListParams(1, 50));
            }

            @Override
            protected void onSuccess(BaseEntry<List<ProductInfo>> result) {
                // Rows follow the order the server returns; an empty list leaves the view empty.
                for (ProductInfo product : result.getData()) {
                    // %.2f prints two decimals after the currency sign, so a price of 12.5 shows
                    // as 12.50 after the name.
                    adapter.add(String.format("%s  ￥%.2f", product.getName(), product.getPrice()));
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
