/*
 * Paged order list built in code: a SwipeRefreshLayout wraps a SwipeMenuListView whose adapter
 * shares the orderList field. Each resume and each pull-to-refresh requests page 1 in refresh
 * mode, and the mode travels with OrderListRequestCallback. parseOrderList slices rows out of the
 * XML response and appends them to orderList. One footer view is reused for three states (loading,
 * empty and no more), and isEmpty and isNoMore record the last two. Only the no-more footer
 * accepts taps.
 */
package com.syralor.tfb.activity.installment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syralor.tfb.R;
import com.syralor.tfb.activity.installment.bean.OrderInfo;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.XmlParser;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class OrderListFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    // 刷新订单列表
    final int modeRefresh = 1;
    // 加载更多
    final int modeLoadMore = 2;
    /**
     * pageNo is the page to fetch and starts at 1; pageSize is sent as the limit of each request.
     */
    int pageNo = 1;
    int pageSize = 10;
    boolean isLoading;
    boolean isFirstLoad;
    boolean isEmpty;
    boolean isNoMore;
    // 订单列表视图
    SwipeRefreshLayout refreshLayout;
    // 列表底部
    private View footerView;
    // 订单列表
    ArrayList<OrderInfo> orderList = new ArrayList<>();
    // 订单列表适配器
    OrderListAdapter adapter;

    final void showNoMoreFooter() {
        isNoMore = true;
        // The no-more footer hides the spinner and, unlike the other two states, reloads on a
        // click through OrderListReloadListener.
        footerView.findViewById(R.id.common_list_footer_progress).setVisibility(View.GONE);
        ((TextView) footerView.findViewById(R.id.common_list_footer_text)).setText(getString(R.string.order_list_footer_nomore));
        footerView.setOnClickListener(new OrderListReloadListener(this));
    }

    final void requestOrderList(int pageIndex, int mode, boolean showProgress) {
        TreeMap<String, String> params = new TreeMap<>();
        // Both values go out as strings: page 2 with the default size sends limit=10 and page=2.
        params.put("limit", "" + pageSize);
        params.put("page", "" + pageIndex);
        HttpClient.post(getActivity(), AppConfig.lyOrderListQueryUrl,
                params, showProgress, new OrderListRequestCallback(this, mode));
    }

    final void parseOrderList(String resp) {
        String tag = "<order_info>";
        // Keeps only the text between the order_info tags, so the row search cannot hit other
        // parts of the response.
        resp = resp.substring(resp.indexOf(tag) + tag.length(), resp.indexOf("</order_info>"));
        final int count = StringUtils.countOccurrences(resp, "<row>");
        // With no rows, the empty footer is shown and orderList is left as it is.
        if (count <= 0) {
            showEmptyFooter();
        } else {
            for (int i = 0; i < count; i++) {
                // The + 6 is the length of "</row>", which keeps the closing tag in each slice.
                String line = resp.substring(StringUtils.indexOfNth(resp, "<row>", i),
                        StringUtils.indexOfNth(resp, "</row>", i) + 6);
                Map<String, String> order = XmlParser.parseToMap(line);
                OrderInfo info = new OrderInfo();
                info.listId = order.get("listid");
                info.tradeState = order.get("trade_state");
                info.createTime = order.get("create_time");
                // Rows are appended to the list the adapter reads, never replacing what is already
                // there.
                orderList.add(info);
            }
        }
    }

    final void showLoadingFooter() {
        isEmpty = false;
        footerView.findViewById(R.id.common_list_footer_progress).setVisibility(View.VISIBLE);
        ((TextView) footerView.findViewById(R.id.common_list_footer_text)).setText(getString(R.string.order_list_footer_loading));
        // Loading and empty footers clear the click listener, so a tap on them does nothing.
        footerView.setOnClickListener(null);
    }

    private void showEmptyFooter() {
        isEmpty = true;
        footerView.findViewById(R.id.common_list_footer_progress).setVisibility(View.GONE);
        ((TextView) footerView.findViewById(R.id.common_list_footer_text)).setText(getString(R.string.order_list_footer_empty));
        footerView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        refreshLayout = new SwipeRefreshLayout(getActivity());
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.color_blue_1);
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.color_white_1);

        SwipeMenuListView listView = new SwipeMenuListView(getActivity());
        footerView = View.inflate(getActivity(), R.layout.common_list_footer, null);
        // The adapter gets the orderList object itself, so entries added by parseOrderList are the
        // ones it lists.
        adapter = new OrderListAdapter(getActivity(), orderList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(new OrderListScrollListener(this));
        refreshLayout.addView(listView);
        return refreshLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes orderList directly, because the list has no header view.
        OrderInfo order = orderList.get(position);
        Intent intent = new Intent();
        // OrderInfo travels as a Serializable extra; OrderDetailActivity reads it back under the
        // same "order" key.
        intent.putExtra("order", order);
        intent.setClass(getActivity(), OrderDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // A pull resets paging to the first page and passes false for showProgress.
        pageNo = 1;
        requestOrderList(pageNo, modeRefresh, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from an order detail reloads the first page.
        requestOrderList(1, modeRefresh, false);
    }

}
