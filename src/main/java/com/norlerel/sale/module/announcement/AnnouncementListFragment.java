/*
 * Drives a paged, pull-to-refresh announcement list. createView inflates and wires the list,
 * requestList asks for page number page of PAGE_SIZE items, and AnnouncementListHandler passes the
 * reply to onResponse. parseAnnouncements reads the tag-grouped DATA into annModels, and
 * buildModels flattens them into models as one header row per new tag followed by its items.
 * AnnouncementRefreshListener sets loadMode, page and autoLoad before each request, and these are
 * read again when the reply arrives, so a refresh (0) replaces the list and a load-more (1)
 * appends to it. createView must run first, because reply handling uses the views and adapter it
 * creates.
 */
package com.norlerel.sale.module.announcement;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.norlerel.sale.R;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.module.data.AnnModel;
import com.norlerel.sale.module.data.Model;
import com.norlerel.sale.module.data.MsgData;
import com.norlerel.sale.module.data.MsgData.MsgDataDetail;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.ui.zlistview.ZListView;
import com.norlerel.sale.util.GsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnnouncementListFragment implements View.OnClickListener {
	private View rootView;
	ZListView listView;
	private LinearLayout errorLayout;
	private View emptyView;

	private AnnouncementAdapter2 adapter;
	/**
	 * Moved forward before a load-more request and moved back when that request fails.
	 */
	int page = 1;// 标记当前请求页
	public static final int PAGE_SIZE = 10;// 每页显示多少条

	/**
	 * Tags that already have a header row across all loaded pages, so a group that continues on
	 * the next page gets no second header; cleared only on a refresh.
	 */
	private List<String> tags = new ArrayList<String>();

	/**
	 * Holds the groups of the most recent reply only; emptied before each parse.
	 */
	private List<AnnModel> annModels = new ArrayList<AnnModel>();

	// 展示模型
	List<Model> models = new ArrayList<Model>();

	// 加载模式
	int loadMode = 0;// 0：初始加载或重新加载，1：加载更多

	/**
	 * Opened on the same "annflag.db" file as AnnouncementAdapter; AnnouncementItemClickListener
	 * saves read flags into it.
	 */
	FinalDb db = null;// 数据库初始化

	Activity activity;
	/**
	 * Passed to send with each request; a refresh sets it to false and a load-more sets it to
	 * true.
	 */
	boolean autoLoad = true;

	/**
	 * Created with this object, so replies are handled on the thread that constructed it.
	 */
	Handler handler = new AnnouncementListHandler(this);

	/**
	 * 构造函数.
	 */
	public AnnouncementListFragment(Activity activity) {
		this.activity = activity;
		// 记录已读设置
		db = FinalDb.create(activity, "annflag.db");
	}

	public View createView() {
		rootView = activity.getLayoutInflater().inflate(R.layout.auc_zlist,
				null);

		// 请求失败页面
		errorLayout = (LinearLayout) rootView.findViewById(R.id.neterror_lin);
		// A retry reuses the current page and loadMode.
		rootView.findViewById(R.id.refresh_btn).setOnClickListener(this);

		// 初始界面
		this.emptyView = rootView.findViewById(R.id.view);

		listView = (ZListView) rootView.findViewById(R.id.listview);
		listView.setPullFooter(true);// 设置支持上拉加载更多
		listView.setScrollbarFadingEnabled(true);
		listView.setSelector(android.R.color.transparent);
		listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		listView.setXListViewListener(new AnnouncementRefreshListener(this));
		listView.setOnItemClickListener(new AnnouncementItemClickListener(this));
		adapter = new AnnouncementAdapter2(activity);
		listView.setAdapter(adapter);

		return rootView;
	}

	/**
	 * 请求拍卖公告列表.
	 */
	public void requestList() {
		// 设置参数
		AjaxParams params = new AjaxParams();
		// begin carries the page number itself, so page 3 is sent as begin=3 with size=10.
		params.put("begin", "" + page);
		params.put("size", "" + PAGE_SIZE);

		RequestManager requestManager = new RequestManager();
		requestManager.getInstance().send(activity,
				ApiUrls.ANNOUNCEMENT_LIST_URL, params, handler,
				RequestCodes.REQUEST_CODE_2, "拍卖公告接口", autoLoad);
	}

	/**
	 * JSON解析.
	 */
	protected void onResponse(RequestManager.RequestResult result, int what) {
		// A reply whose SUCCESS is missing or false, or one that fails to parse, falls through to
		// the page rollback below; only a built list returns early.
		try {
			JSONObject jsonObject = new JSONObject(result.data.toString());
			if (!jsonObject.optBoolean("SUCCESS")) {
				ToastUtil.show(activity, jsonObject.optString("MESSAGE"));
			} else {
				this.buildModels(jsonObject, what, jsonObject.optString("MESSAGE"));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A page that didn't arrive is asked for again by the next load-more.
		if (loadMode == 1) {
			page--;
		}
	}

	private void buildModels(JSONObject jsonObject, int what, String message) {
		// A refresh drops all rows and tags before the new first page goes in; a load-more keeps
		// them and appends.
		if (this.loadMode == 0) {
			tags.clear();
			models.clear();
			adapter.clearModels();
			adapter.notifyDataSetInvalidated();
		}

		listView.setEmptyView(emptyView);

		if (annModels != null) {
			annModels.clear();
		}
		this.parseAnnouncements(jsonObject);

		// 构建展示Model
		int pageStart = models.size();
		for (int i = 0; i < annModels.size(); i++) {
			// A tag seen on an earlier page, or earlier in this reply, gets no new header row.
			if (!this.containsTag(annModels.get(i).tag)) {
				// 添加标题
				tags.add(annModels.get(i).tag);

				Model model = new Model();
				model.tag = annModels.get(i).tag;
				model.msgDetail = null;
				models.add(model);
			}
			for (int j = 0; j < annModels.get(i).msgList.size(); j++) {
				Model model = new Model();
				model.tag = null;
				model.msgDetail = annModels.get(i).msgList.get(j);
				models.add(model);
			}
		}
		adapter.setModels(models);
		adapter.notifyDataSetChanged();

		// Only this page's models are counted, and the count includes header rows. For example,
		// 9 items in 2 groups give 11 models, which is at least 10, so load-more stays enabled.
		updateLoadMore(models.subList(pageStart, models.size()));
	}

	/**
	 * Linear scan of tags; equals is called on the stored tag, so a null argument never matches.
	 */
	private boolean containsTag(String tag) {
		boolean flag = false;
		for (int i = 0; i < this.tags.size(); i++) {
			if (tags.get(i).equals(tag)) {
				flag = true;
				break;
			}
		}
		return flag;

	}

	/**
	 * 解析公告列表数据.
	 */
	private void parseAnnouncements(JSONObject rootObj) {
		// DATA is read as an array of objects, each mapping tag names to arrays of announcement
		// objects; a missing or empty DATA adds no groups.
		JSONArray jsonArray = rootObj.optJSONArray("DATA");

		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {// 组
				try {
					// An element that is not a JSON object fails the cast here, and the outer
					// catch skips that element only.
					JSONObject tempObj = (JSONObject) jsonArray.get(i);

					Iterator<?> iterator = tempObj.keys();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						// Every key yields a group even when its array is missing or empty, so
						// buildModels can emit a header with no items under it.
						AnnModel annModel = new AnnModel();
						annModel.tag = key;
						annModel.msgList = new ArrayList<MsgData.MsgDataDetail>();
						MsgDataDetail detail = (new MsgData()).new MsgDataDetail();
						// A detail that fails to parse stops the rest of that key's array, but the
						// group is still added with the details read so far.
						try {
							JSONArray detailJsonArray = tempObj
									.optJSONArray(key);
							if (detailJsonArray != null
									&& detailJsonArray.length() > 0) {
								for (int j = 0; j < detailJsonArray.length(); j++) {
									JSONObject detailObj = new JSONObject(
											detailJsonArray.get(j).toString());
									detail = GsonUtils.fromJson(
											detailObj.toString(),
											MsgDataDetail.class);
									annModel.msgList.add(detail);
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						annModels.add(annModel);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 设置Load More状态.
	 */
	private void updateLoadMore(List<Model> list) {
		// 根据内容设置Load More状态
		if (list.size() == 0 || list.size() < PAGE_SIZE) {
			// 当前页没有内容或内容数小于每页数目不支持加载更多
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}

	}

	/**
	 * 更新提醒状态
	 */
	public void updateRemindState(String announcementId, String reminderState) {
		// Only the first row whose id matches is updated; announcementId must be non-null because
		// equals is called on it, and header rows or rows with an empty id are skipped.
		for (int i = 0; i < models.size(); i++) {
			if (models.get(i).msgDetail != null
					&& !TextUtils.isEmpty(models.get(i).msgDetail.announcement_id)) {
				if (announcementId.equals(models.get(i).msgDetail.announcement_id)) {
					models.get(i).msgDetail.remind_state = reminderState;
					break;
				}
			}
		}
		adapter.setModels(models);
		adapter.notifyDataSetChanged();
	}

	public void resetPage() {
		page = 1;
	}

	/**
	 * Hides both the list and its empty view so that only the retry layout shows.
	 */
	final void showError() {
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	final void showList() {
		listView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.refresh_btn:// 重新请求
			this.requestList();
			break;
		}
	}

	/**
	 * Redraws the current rows without fetching anything.
	 */
	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
