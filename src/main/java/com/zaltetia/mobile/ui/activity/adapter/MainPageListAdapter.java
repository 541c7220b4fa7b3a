/*
 * Drives the home screen as a fixed five-row RecyclerView: a head row with a banner pager and a
 * function grid, then friends, part-time jobs, net drama and news sections, each holding a nested
 * RecyclerView. The constructor creates one child adapter per section and the shared item
 * decorations. onBindViewHolder wires each row's nested list to its adapter, layout manager and
 * decorations. updateMainPageData pushes a HomeListData into those child adapters and rebuilds the
 * banner dots and auto-scroll, which needs headHolder to exist first. autoScrollTask reposts
 * itself on the banner pager every five seconds.
 */
package com.zaltetia.mobile.ui.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.activity.ActListAdapter;
import com.zaltetia.mobile.biz.socialize.res.HomeListData;
import com.zaltetia.mobile.ui.activity.AllSchoolNewsActActivity_;
import com.zaltetia.mobile.ui.topic.adapter.BannerPageAdapter;
import com.zaltetia.mobile.ui.topic.adapter.BoardBannerPageAdapter;
import com.zaltetia.mobile.ui.friends.FriendsListActivity_;
import com.zaltetia.mobile.ui.friends.adapter.FriendsListAdapter;
import com.zaltetia.mobile.ui.netmovie.NetMovieActivity_;
import com.zaltetia.mobile.ui.netmovie.NetMovieListFragment;
import com.zaltetia.mobile.ui.netmovie.adapter.NetMovieListAdapter;
import com.zaltetia.mobile.ui.partjob.PartJobListActivity_;
import com.zaltetia.mobile.ui.partjob.PartJobListFragment;
import com.zaltetia.mobile.ui.partjob.adapter.PartJobListAdapter;
import com.zaltetia.mobile.widget.banner.BannerTitleView;

public class MainPageListAdapter extends RecyclerView.Adapter {

	/**
	 * Column counts for the grids: three for the function grid in the head row, two for jobs and
	 * three for net drama.
	 */
	public static final int SPAN_FUNC = 3;
	public static final int SPAN_JOB = 2;
	public static final int SPAN_MOVIE = 3;

	/**
	 * Ordinals double as view type ids; rows appear in the order set by getItemViewType, not in
	 * declaration order.
	 */
	public enum MainPageSectionType {
		TYPE_HEAD, TYPE_NET_DRAMA, TYPE_SOCIALIZE, TYPE_JOBS, TYPE_NEWS;
	}

	private Context context;

	// 交友列表数据
	private FriendsListAdapter friendsAdapter;

	// 资讯列表数据
	private ActListAdapter newsAdapter;

	// 网剧列表数据
	private NetMovieListAdapter netMovieAdapter;

	// 兼职列表数据
	private PartJobListAdapter jobAdapter;

	// 轮播Banner数据
	BannerPageAdapter bannerAdapter;

	// 应用功能数据
	private MainPageFuncAdapter funcAdapter;

	/**
	 * Set when the head row's holder is created; autoScrollTask and updateMainPageData skip banner
	 * work while it is null.
	 */
	HeadViewHolder headHolder;

	/**
	 * Decoration instances are shared: socialDecoration spaces both the friends and news lists,
	 * and gridDecoration spaces both the net drama and jobs grids.
	 */
	private SocialSpacingDecoration socialDecoration;

	private GridSpacingDecoration gridDecoration;
	private NetMovieListFragment.GridSpacingItemDecoration netMovieDecoration;
	private PartJobListFragment.CategoryItemDecoration jobDecoration;

	// 自动滚动的Task
	private Runnable autoScrollTask = new Runnable() {
		@Override
		public void run() {
			if (headHolder != null) {
				// Advances one page and wraps at the end, e.g. with 3 banners page 2 goes to 0.
				int index = (headHolder.bannerPager.getCurrentItem() + 1) % bannerAdapter.getCount();

				headHolder.bannerPager.setCurrentItem(index, true);

				// Reposting itself keeps the loop going every five seconds. updateMainPageData
				// removes the task before posting it again, so only one loop runs.
				headHolder.bannerPager.postDelayed(this, 5000L);
			}
		}
	};

	/**
	 * Builds each section's child adapter and decoration once. Binds reuse these instances, so
	 * data pushed by updateMainPageData shows in whichever row displays them.
	 */
	public MainPageListAdapter(Context context) {
		super();

		this.context = context;

		netMovieAdapter = new NetMovieListAdapter(this.context,
				NetMovieListAdapter.ListStyle.TYPE_NORMAL, false);

		friendsAdapter = new FriendsListAdapter(this.context, false, true);

		newsAdapter = new ActListAdapter(this.context, false);

		jobAdapter = new PartJobListAdapter(context, false,
				PartJobListAdapter.ListType.TYPE_NORMAL);

		bannerAdapter = new BoardBannerPageAdapter();

		funcAdapter = new MainPageFuncAdapter(this.context);

		socialDecoration = new SocialSpacingDecoration();

		gridDecoration = new GridSpacingDecoration();

		// The net drama and job decorations each receive the adapter whose grid they space.
		netMovieDecoration = new NetMovieListFragment.GridSpacingItemDecoration(
				this.context, netMovieAdapter);

		jobDecoration = new PartJobListFragment.CategoryItemDecoration(this.context,
				jobAdapter);
	}

	@Override
	public int getItemCount() {
		// Always five rows, one per section type, however much data has arrived.
		return MainPageSectionType.values().length;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder = null;
		// The head row gets its own layout and its holder is kept in headHolder; every other type
		// shares the section layout.
		if (viewType == MainPageSectionType.TYPE_HEAD.ordinal()) {

			View view = LayoutInflater.from(context).inflate(R.layout.main_page_head_layout, parent, false);

			headHolder = new HeadViewHolder(view);

			holder = headHolder;

		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.main_page_section_layout, parent, false);

			holder = new SectionViewHolder(view);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			int position) {

		// Each position returns a distinct view type, so a holder is only ever rebound to the same
		// section. Per-section settings such as the white background therefore do not leak between
		// rows.
		if (getItemViewType(position) == MainPageSectionType.TYPE_HEAD.ordinal()) {

			HeadViewHolder headHolder = (HeadViewHolder) holder;

			// The pager height is taken from a banner item measured off-screen at full display
			// width with unbounded height, so the pager fits one item's natural height.
			ViewGroup.LayoutParams params = headHolder.bannerPager
					.getLayoutParams();

			// 创建Banner临时视图
			View bannerItemView = LayoutInflater.from(context).inflate(
					R.layout.group_banner_item_layout, null);

			// 手动测量View实际需要高度
			bannerItemView.measure(View.MeasureSpec.makeMeasureSpec(context
					.getResources().getDisplayMetrics().widthPixels,
					View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);

			// 手动设置Banner高度为实际高度
			params.height = bannerItemView.getMeasuredHeight();

			headHolder.bannerPager.setAdapter(bannerAdapter);
			// Old page listeners are cleared first so that rebinding the head row does not stack
			// listeners.
			headHolder.bannerPager.clearOnPageChangeListeners();
			headHolder.bannerPager
					.addOnPageChangeListener(new BannerPageChangeListener(this,
							headHolder));

			// 设置功能列表的RecyclerView
			GridLayoutManager funcLayoutManager = new GridLayoutManager(
					context, SPAN_FUNC);
			// Function icons lay out in SPAN_FUNC, that is three, columns.
			headHolder.funcRecycler.setLayoutManager(funcLayoutManager);
			headHolder.funcRecycler.setHasFixedSize(true);

			headHolder.funcRecycler.setAdapter(funcAdapter);

		} else if (getItemViewType(position) == MainPageSectionType.TYPE_SOCIALIZE.ordinal()) {
			SectionViewHolder sHolder = (SectionViewHolder) holder;
			LinearLayoutManager socialLayoutManager = new LinearLayoutManager(
					context);
			// Friends section: a vertical list with bottom spacing between items.
			sHolder.contentRecycler.setAdapter(friendsAdapter);
			socialLayoutManager
					.setOrientation(LinearLayoutManager.VERTICAL);
			sHolder.contentRecycler.setLayoutManager(socialLayoutManager);
			sHolder.contentRecycler.setHasFixedSize(true);
			sHolder.titleView.titleView.setText("交友");

			Drawable drawable = ContextCompat
					.getDrawable(context,
							R.drawable.home_jiaoyou);
			sHolder.titleView.titleView.setCompoundDrawablesWithIntrinsicBounds(
					drawable, null, null, null);

			// Removing before adding keeps a single copy of the shared decoration on this list
			// when the row is bound again; a second copy would double the offsets. The same
			// pattern is used for every decoration below.
			sHolder.contentRecycler.removeItemDecoration(socialDecoration);
			sHolder.contentRecycler.addItemDecoration(socialDecoration);
		} else if (getItemViewType(position) == MainPageSectionType.TYPE_NET_DRAMA.ordinal()) {
			SectionViewHolder sHolder = (SectionViewHolder) holder;
			GridLayoutManager layoutManager = new GridLayoutManager(context,
					SPAN_MOVIE);
			// Net drama section: a three-column white grid with its own decoration plus the
			// first-row top gap from gridDecoration.
			sHolder.contentRecycler.setAdapter(netMovieAdapter);
			sHolder.contentRecycler.setBackgroundColor(Color.WHITE);
			sHolder.contentRecycler.setLayoutManager(layoutManager);
			sHolder.contentRecycler.removeItemDecoration(netMovieDecoration);
			sHolder.contentRecycler.addItemDecoration(netMovieDecoration);
			sHolder.contentRecycler.setHasFixedSize(true);
			sHolder.titleView.titleView.setText("网剧");

			Drawable drawable = ContextCompat
					.getDrawable(context,
							R.drawable.home_zhuiju);
			sHolder.titleView.titleView.setCompoundDrawablesWithIntrinsicBounds(
					drawable, null, null, null);

			sHolder.contentRecycler.removeItemDecoration(gridDecoration);
			sHolder.contentRecycler.addItemDecoration(gridDecoration);
		} else if (getItemViewType(position) == MainPageSectionType.TYPE_JOBS.ordinal()) {
			SectionViewHolder sHolder = (SectionViewHolder) holder;
			GridLayoutManager layoutManager = new GridLayoutManager(context,
					SPAN_JOB);
			// Jobs section: a two-column white grid with both the job decoration and
			// gridDecoration.
			sHolder.contentRecycler.setAdapter(jobAdapter);
			sHolder.contentRecycler.setBackgroundColor(Color.WHITE);
			sHolder.contentRecycler.setLayoutManager(layoutManager);
			sHolder.contentRecycler.removeItemDecoration(jobDecoration);
			sHolder.contentRecycler.addItemDecoration(jobDecoration);
			sHolder.contentRecycler.removeItemDecoration(gridDecoration);
			sHolder.contentRecycler.addItemDecoration(gridDecoration);
			sHolder.contentRecycler.setHasFixedSize(true);
			sHolder.titleView.titleView.setText("兼职");

			Drawable drawable = ContextCompat
					.getDrawable(context,
							R.drawable.home_jianzhi);
			sHolder.titleView.titleView.setCompoundDrawablesWithIntrinsicBounds(
					drawable, null, null, null);

		} else if (getItemViewType(position) == MainPageSectionType.TYPE_NEWS.ordinal()) {

			SectionViewHolder sHolder = (SectionViewHolder) holder;
			LinearLayoutManager activityLayoutManager = new LinearLayoutManager(
					context);
			// News section: a vertical list that shares socialDecoration for the bottom gaps
			// between items.
			sHolder.contentRecycler.setAdapter(newsAdapter);
			activityLayoutManager
					.setOrientation(LinearLayoutManager.VERTICAL);
			sHolder.contentRecycler.setLayoutManager(activityLayoutManager);
			sHolder.contentRecycler.setHasFixedSize(true);
			sHolder.titleView.titleView.setText("资讯");

			Drawable drawable = ContextCompat.getDrawable(context,
					R.drawable.home_zixun);
			sHolder.titleView.titleView.setCompoundDrawablesWithIntrinsicBounds(
					drawable, null, null, null);

			sHolder.contentRecycler.removeItemDecoration(socialDecoration);
			sHolder.contentRecycler.addItemDecoration(socialDecoration);

		}
	}

	/**
	 * Requires non-null data. Each section list goes to its adapter, and banners are handled only
	 * when at least one is present; otherwise the previous banners, dots and scrolling stay as
	 * they were.
	 */
	public void updateMainPageData(HomeListData data) {
		friendsAdapter.updateListData(data.social, false);
		netMovieAdapter.updateDramaListData(data.netdrama, null, false);
		newsAdapter.updateActList(data.act, false);
		funcAdapter.updateDatas(data.category);
		jobAdapter.updateJobListData(data.partjob, false);

		if (data.banner != null && data.banner.size() > 0) {
			bannerAdapter.updateBanerView(data.banner);

			// Without a head holder yet, only the banner adapter is updated, and dots and
			// scrolling wait for a later call.
			if (headHolder != null) {
				// Old dots and any pending scroll are cleared before rebuilding, so repeated
				// updates never stack dots or scroll loops.
				headHolder.indicatorContainer.removeAllViews();
				headHolder.bannerPager.removeCallbacks(autoScrollTask);

				// With a single banner no dots are drawn and auto-scroll stays off. Two or more
				// banners get one dot each, e.g. 3 banners give 3 dots.
				if (data.banner.size() >= 2) {

					for (int i = 0; i < data.banner.size(); i++) {
						ImageView dot = new ImageView(context);
						dot.setBackgroundResource(R.drawable.guide_dot);

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);

						params.leftMargin = (int) context.getResources()
								.getDimension(R.dimen.view_margin_padding);

						headHolder.indicatorContainer.addView(dot, params);
					}
					// The first scroll comes after 5 * 1000 ms, matching the task's own delay.
					headHolder.bannerPager.postDelayed(autoScrollTask, 5 * 1000);
				}
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Maps rows as 0 head, 1 friends, 2 jobs, 3 net drama, and 4 or anything beyond to news;
		// SectionViewHolder.onClick relies on the same positions.
		return position == 0 ? MainPageSectionType.TYPE_HEAD.ordinal()
				                     : position == 1 ? MainPageSectionType.TYPE_SOCIALIZE.ordinal()
						                                       : position == 2 ? MainPageSectionType.TYPE_JOBS.ordinal() : position == 3 ? MainPageSectionType.TYPE_NET_DRAMA
								                                                                                                                    .ordinal()
								                                                                                                                    : MainPageSectionType.TYPE_NEWS
										                                                                                                                      .ordinal();
	}

	/**
	 * Looks up the head row's function grid, banner pager, dot container and banner group once per
	 * inflated view.
	 */
	final class HeadViewHolder extends RecyclerView.ViewHolder {

		public RecyclerView funcRecycler;

		public ViewPager bannerPager;

		public ViewGroup indicatorContainer;

		public ViewGroup bannerViews;

		public HeadViewHolder(View itemView) {
			super(itemView);

			funcRecycler = (RecyclerView) itemView
					.findViewById(R.id.appFuncRecyclerView);
			bannerPager = (ViewPager) itemView.findViewById(R.id.bannerPager);
			indicatorContainer = (ViewGroup) itemView
					.findViewById(R.id.indicatorContainer);

			bannerViews = (ViewGroup) itemView.findViewById(R.id.bannerViews);
		}
	}

	/**
	 * Shared holder for the four section rows; its title bar opens the full list for that row's
	 * section.
	 */
	private final class SectionViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener {

		public BannerTitleView titleView;

		public RecyclerView contentRecycler;

		public SectionViewHolder(View itemView) {
			super(itemView);
			titleView = (BannerTitleView) itemView
					.findViewById(R.id.itemTitleView);
			contentRecycler = (RecyclerView) itemView
					.findViewById(R.id.itemRecyclerView);

			// The bold title and the visible "more >" label are set once at creation, since they
			// are the same for every section.
			titleView.titleView.getPaint().setFakeBoldText(true);

			titleView.moreView.setVisibility(View.VISIBLE);
			titleView.moreView.setText("more >");

			titleView.setOnClickListener(SectionViewHolder.this);

		}

		@Override
		public void onClick(View view) {
			// Only the title view has this listener, and it was found by itemTitleView, so this
			// check passes for it.
			if (view.getId() == R.id.itemTitleView) {
				Intent intent;
				// Chooses the screen by row position. Position 0, or a holder without an adapter
				// position (NO_POSITION), matches no case and nothing opens.
				switch (getAdapterPosition()) {
				case 1: {
					intent = new Intent(context, FriendsListActivity_.class);
					context.startActivity(intent);
					break;
				}
				case 2: {
					intent = new Intent(context, PartJobListActivity_.class);
					context.startActivity(intent);
					break;
				}
				case 3: {
					intent = new Intent(context, NetMovieActivity_.class);
					context.startActivity(intent);
					break;
				}
				case 4: {
					intent = new Intent(context, AllSchoolNewsActActivity_.class);
					context.startActivity(intent);
					break;
				}
				}
			}
		}
	}

	/**
	 * Adds a bottom gap of view_margin_5 below each item except the last, e.g. with 4 items
	 * positions 0 to 2 get the gap and 3 does not.
	 */
	private final class SocialSpacingDecoration extends RecyclerView.ItemDecoration {

		@Override
		public void getItemOffsets(
                Rect outRect,
                View view,
                RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			int position = parent.getChildAdapterPosition(view);
			// 列表最后一项不加底部间距
			RecyclerView.Adapter adapter = parent.getAdapter();
			// Counts the items of the adapter attached to this list, falling back to
			// friendsAdapter when none is set.
			int count = adapter != null ? adapter.getItemCount() : friendsAdapter.getItemCount();
			if (position != count - 1) {
				outRect.set(0,
						0,
						0,
						context.getResources().getDimensionPixelSize(
								R.dimen.view_margin_5));
			}
		}
	}

	/**
	 * Adds a top gap of view_margin_5 to the first row of a grid only.
	 */
	private final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

		@Override
		public void getItemOffsets(
                Rect outRect,
                View view,
                RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);

			int position = parent.getChildAdapterPosition(view);

			RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

			if (layoutManager instanceof GridLayoutManager) {
				GridLayoutManager layout = (GridLayoutManager) layoutManager;

				// Positions below the span count form the first row, e.g. with 3 columns positions
				// 0, 1 and 2 get the gap. Lists without a GridLayoutManager get no offset.
				if (position < layout.getSpanCount()) {
					outRect.set(0, context.getResources()
											   .getDimensionPixelSize(
							R.dimen.view_margin_5), 0, 0);
				}
			}
		}
	}
}
