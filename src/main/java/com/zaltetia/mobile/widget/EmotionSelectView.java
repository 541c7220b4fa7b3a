package com.zaltetia.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltetia.mobile.emotion.EmotionItem;
import com.zaltetia.mobile.widget.adapter.EmotionPageAdapter;
import com.zaltetia.mobile.widget.emotion.EmotionConfig;
import com.zaltetia.campus.R;

/**
 * 
 * 表情选择器，底部可选择页面指示器
 *
 */
public class EmotionSelectView extends LinearLayout{
	public static final String GRID_HEIGHT_KEY = "grid_height";
	
    public ViewPager pager;                   //滑动的ViewPager
    public ViewGroup pageIndicator;           //底部页面表示
    public ViewGroup tabContainer;            //tab按钮容器
    private boolean tabVisible;               //tab按钮是否可操作
    private boolean hasImageAnim;                //是否包含图片动画表情
    private EmotionPageAdapter adapter;       //Emotion adapter

    /**
     * The current selected emotion group
     */
    private int currentEmotion = 0;

    // construct method, has completed init job
    public EmotionSelectView(Context context) {
        super(context);
        init(context, null);
    }

    // construct method, has completed layout inflate job
    public EmotionSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    	// The layout is attached to this view, so the findViewById calls in bindViews search its
    	// children.
    	LayoutInflater.from(context).inflate(R.layout.emotion_selector, this, true);
    	
        // With null attrs (one-argument constructor) both flags stay false: tabs 2 to 4 are
        // disabled and the adapter has no image animation.
        if(attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Emotion);
            tabVisible = typedArray.getBoolean(R.styleable.Emotion_tabVisiable, false);
            hasImageAnim = typedArray.getBoolean(R.styleable.Emotion_hasImageAniEmotion, false);
            typedArray.recycle();
        }
    	// This must run after the attributes are read, because the adapter and the tab setup use
    	// hasImageAnim and tabVisible.
    	bindViews();
    }

    private void bindViews() {
    	// find views
        pager = (ViewPager) findViewById(R.id.emotionPager);
        pageIndicator = (ViewGroup) findViewById(R.id.emotionPageIndicator);
        tabContainer = (ViewGroup) findViewById(R.id.tabContainer);
        
        adapter = new EmotionPageAdapter(getContext(), hasImageAnim);
        pager.setAdapter(adapter);  // set page adapter

        // as default emotion is emotion 0
        showPageIndicators(EmotionConfig.getEmotionPageCount(0));
        
        // select the first page indicator
        ViewGroup firstPage = (ViewGroup) pageIndicator.getChildAt(0);
        // Each indicator is a container, and the selected state goes on its first child. This
        // needs group 0 to have at least one page.
        firstPage.getChildAt(0).setSelected(true);
        
        // 初始化，如果没有开放tab权限，下面的几个Tab不能点击
        if (!tabVisible) {
        	// Tab indices 2 to 4 are fixed, so the tab layout needs at least five children. A
        	// disabled view does not fire the click listener set below.
        	for (int i = 2; i < 5; i++) {
        		ImageView iv = (ImageView) tabContainer.getChildAt(i);
				iv.setImageDrawable(null);
				iv.setEnabled(false);
			}
        }
        tabContainer.getChildAt(0).setSelected(true);
        // show the corresponding page when user selected from the tab radio buttons
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            int pageIndex = 0;

            // calculate the jump page index
            for (int j = 0; j <= i; j++) {
                // The sum runs over groups -1 to i-1. With counts 3 and 2 for groups 0 and 1, tab
                // 2 jumps to getEmotionPageCount(-1) + 5.
                pageIndex += EmotionConfig.getEmotionPageCount(j - 1);
            }

            final int startPage = pageIndex;

            View childView = tabContainer.getChildAt(i);
            final int index = i;
            childView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The indicators are not touched here. They refresh when the pager reports the
                    // idle state.
                    pager.setCurrentItem(startPage);
                    setSelectedTab(index);
                }
            });
        }
    }

    /**
     * Show page indicators
     *
     * @param pages
     */
    private void showPageIndicators(int pages) {
        pageIndicator.removeAllViews();

        for(int i = 0; i < pages; i++) {
            // With a null parent, the layout_ parameters on the root of the indicator item are not
            // applied.
            ViewGroup container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.emotion_indcircle, null);
            pageIndicator.addView(container);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // onFinishInflate runs when this view comes from XML. By then the constructor's init has
        // bound pager.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
           
			@Override
			public void onPageSelected(int position) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// State 0 is ViewPager's idle state, so indicators update only after a swipe or
				// jump settles.
				if(state == ViewPager.SCROLL_STATE_IDLE) {
					// get the current page
		            int currentPage = pager.getCurrentItem();
		            int nowEmotion = EmotionConfig.inWhichEmotion(currentPage);

		            if(currentEmotion != nowEmotion) {
		                // Indicators are rebuilt only when the page moves into another group.
		                showPageIndicators(EmotionConfig.getEmotionPageCount(nowEmotion));
		            }

		            // show current page selected in right emotion
		            int startPageOfEmotion = 0;
		            // getting the right start page
		            for(int i = 0; i < nowEmotion; i++) {
		                startPageOfEmotion += EmotionConfig.getEmotionPageCount(i);
		            }

		            // select the indicator of the current page
		            for(int i = 0; i < pageIndicator.getChildCount(); i++) {
		                ViewGroup pageIndicator = (ViewGroup) EmotionSelectView.this.pageIndicator.getChildAt(i);

		                View indicatorView = pageIndicator.getChildAt(0);

		                // This is the page index within its group. For example, with group 0 at 3
		                // pages, page 4 is in group 1, which starts at 3, so indicator 1 is
		                // selected.
		                if(i == (currentPage - startPageOfEmotion)) {
		                    indicatorView.setSelected(true);
		                } else {
		                    indicatorView.setSelected(false);
		                }
		            }

		            setSelectedTab(nowEmotion);
		            currentEmotion = nowEmotion;
				}
			}
		});
    }

    /**
     * Set the selected tab of the tab list
     *
     * @param position
     */
    private void setSelectedTab(int position) {
        for(int i = 0; i < tabContainer.getChildCount(); i++) {
            if(i == position) {
            	tabContainer.getChildAt(i).setSelected(true);
            } else {
            	tabContainer.getChildAt(i).setSelected(false);
            }
        }
    }
    
    /**
     * get position and selection information when an item is clicked
     *
     * @param listener
     */	
	public void setOnEmotionItemClick(EmotionItemClickListener listener) {
		adapter.setOnEmotionItemClick(listener);
	}

 	public interface EmotionItemClickListener {
		/**
		 * get position and selection information when an item is clicked
		 * 
		 * @param position
		 * @param emotionPosition 
		 * @param emotionItem
		 */
		void onEmotionItemClick(EmotionItem emotionItem, int emotionPosition , int position);
	}
}
