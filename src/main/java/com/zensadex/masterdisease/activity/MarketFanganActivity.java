/*
 * Bottom-sheet style picker that lists the plans passed in "b_fangan", with the caller's current
 * "fangan_id" handed to the adapter. A tapped row returns that plan's name, id and price as
 * RESULT_OK extras, under the keys MarketDetailsActivity.onActivityResult reads. Tapping the top,
 * bottom or outside views closes without a result, so the caller keeps its choice. Every exit uses
 * the same slide animation.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.MarketFanganAdapter;
import com.zensadex.masterdisease.entity.MarketDetailsEntity;
import com.zensadex.masterdisease.util.RLog;

import java.util.List;

/**
 * 方案页面
 *
 * 注意：退出页面的效果可以更改
 */
public class MarketFanganActivity extends BaseActivity implements View.OnClickListener {

    private View topview,bottomview,touch_outside;
    private MarketFanganActivity activity = this;
    private ListView list_fangan;
    private MarketFanganAdapter adapter_fangan;
    private List<MarketDetailsEntity.FanganBean> fangan_list;

    /**
     * Plan id chosen in the caller; the adapter gets it, presumably to mark the current row.
     */
    private String fangan_id;//服务器传来的默认选中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_fangan);
        initView();
        initData();
    }

    private void initView() {
        topview = findViewById(R.id.topview);
        bottomview = findViewById(R.id.bottomview);

        list_fangan = (ListView)findViewById(R.id.list_fangan);
        touch_outside = findViewById(R.id.touch_outside);

        touch_outside.setOnClickListener(this);
        topview.setOnClickListener(this);
        bottomview.setOnClickListener(this);
    }

    private void initData() {
        // Unchecked cast of the extra. The caller only starts this screen with a non-empty list,
        // and the log line below already dereferences it.
        fangan_list = (List<MarketDetailsEntity.FanganBean>) getIntent().getSerializableExtra("b_fangan");
        fangan_id = getIntent().getStringExtra("fangan_id");
        RLog.i("fangan_list + fangan_id",fangan_id+fangan_list.toString());

        adapter_fangan = new MarketFanganAdapter(activity,this,fangan_list,fangan_id);
        list_fangan.setAdapter(adapter_fangan);

        //选中方案后回传方案名称、方案id和价格
        list_fangan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String price = fangan_list.get(position).getFangan_price();
                String fanganName = fangan_list.get(position).getFangan();
                // This local shadows the field, so the id returned is the tapped row's, not the
                // preselected one.
                String fangan_id = fangan_list.get(position).getFangan_id();

                Intent intent = new Intent();
                intent.putExtra("fanganName",fanganName);
                intent.putExtra("fangan_id",fangan_id);
                intent.putExtra("price_baoxian",price);
                // The result must be set before finish() so that the caller receives it.
                setResult(RESULT_OK,intent);
                finish();
                // Called right after finish() so the exit uses these slide animations instead of
                // the default one.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // All three areas around the list do the same thing: close with no result, so the caller
        // gets RESULT_CANCELED.
        switch (view.getId()){
            case R.id.topview:
                this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.bottomview:
                this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.touch_outside:
                this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
    }
}
