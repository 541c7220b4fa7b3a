package com.zaltetia.mobile.widget.emotion;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.emotion.EmotionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The emotion tables shown by EmotionSelectView. Types 0 and 1 are small faces typed into the
 * text (7 columns, 3 rows, the last cell of each page is the delete key); types 2 to 4 are large
 * pictures sent as a message of their own (4 columns, 2 rows), type 2 animated.
 */
public class EmotionConfig {

	public static final String DELETE = "[:删除]";
	public static final String BLANK = "[: ]";

	/** Cells of one page, per type. */
	public static final int[] itemsPerPage = { 21, 21, 8, 8, 8 };

	public static final List<EmotionItem> firstEmotions = smallEmotions(
			new String[] { "微笑", "大笑", "害羞", "调皮", "得意", "惊讶", "流泪", "发怒", "可爱", "酷",
					"困", "晕", "抓狂", "鄙视", "亲亲", "偷笑", "委屈", "疑问", "再见", "鼓掌" },
			new int[] { R.drawable.emotion_s_01, R.drawable.emotion_s_02, R.drawable.emotion_s_03, R.drawable.emotion_s_04,
					R.drawable.emotion_s_05, R.drawable.emotion_s_06, R.drawable.emotion_s_07, R.drawable.emotion_s_08,
					R.drawable.emotion_s_09, R.drawable.emotion_s_10, R.drawable.emotion_s_11, R.drawable.emotion_s_12,
					R.drawable.emotion_s_13, R.drawable.emotion_s_14, R.drawable.emotion_s_15, R.drawable.emotion_s_16,
					R.drawable.emotion_s_17, R.drawable.emotion_s_18, R.drawable.emotion_s_19, R.drawable.emotion_s_20 },
			itemsPerPage[0]);

	public static final List<EmotionItem> secondEmotions = smallEmotions(
			new String[] { "爱心", "心碎", "玫瑰", "凋谢", "赞", "弱", "握手", "胜利", "抱拳", "OK",
					"太阳", "月亮", "礼物", "蛋糕", "咖啡", "啤酒", "炸弹", "便便", "猪头", "闪电" },
			new int[] { R.drawable.emotion_n_01, R.drawable.emotion_n_02, R.drawable.emotion_n_03, R.drawable.emotion_n_04,
					R.drawable.emotion_n_05, R.drawable.emotion_n_06, R.drawable.emotion_n_07, R.drawable.emotion_n_08,
					R.drawable.emotion_n_09, R.drawable.emotion_n_10, R.drawable.emotion_n_11, R.drawable.emotion_n_12,
					R.drawable.emotion_n_13, R.drawable.emotion_n_14, R.drawable.emotion_n_15, R.drawable.emotion_n_16,
					R.drawable.emotion_n_17, R.drawable.emotion_n_18, R.drawable.emotion_n_19, R.drawable.emotion_n_20 },
			itemsPerPage[1]);

	public static final List<EmotionItem> thirdEmotions = largeEmotions(
			new String[] { "转圈", "撒花", "飞吻", "跳舞", "打滚", "挥手", "摇头", "点赞" },
			new int[] { R.drawable.emotion_a_01, R.drawable.emotion_a_02, R.drawable.emotion_a_03, R.drawable.emotion_a_04,
					R.drawable.emotion_a_05, R.drawable.emotion_a_06, R.drawable.emotion_a_07, R.drawable.emotion_a_08 });

	public static final List<EmotionItem> fourthEmotions = largeEmotions(
			new String[] { "早安", "晚安", "加油", "谢谢", "好的", "不要", "抱抱", "么么哒" },
			new int[] { R.drawable.emotion_b_01, R.drawable.emotion_b_02, R.drawable.emotion_b_03, R.drawable.emotion_b_04,
					R.drawable.emotion_b_05, R.drawable.emotion_b_06, R.drawable.emotion_b_07, R.drawable.emotion_b_08 });

	public static final List<EmotionItem> fifthEmotions = largeEmotions(
			new String[] { "开心", "难过", "生气", "害怕", "无语", "汗", "哈欠", "晚霞" },
			new int[] { R.drawable.emotion_c_01, R.drawable.emotion_c_02, R.drawable.emotion_c_03, R.drawable.emotion_c_04,
					R.drawable.emotion_c_05, R.drawable.emotion_c_06, R.drawable.emotion_c_07, R.drawable.emotion_c_08 });

	/** The five tables, by type index. */
	public static final List<List<EmotionItem>> emotionTypes = Arrays.asList(firstEmotions, secondEmotions,
			thirdEmotions, fourthEmotions, fifthEmotions);

	/**
	 * Pages of the given type; 0 for an index outside the types (e.g. -1).
	 */
	public static int getEmotionPageCount(int type) {
		if (type < 0 || type >= emotionTypes.size()) {
			return 0;
		}
		int size = emotionTypes.get(type).size();
		return (size + itemsPerPage[type] - 1) / itemsPerPage[type];
	}

	/**
	 * The type of a page counted across all types; a page past the end belongs to the last type.
	 */
	public static int inWhichEmotion(int page) {
		int end = 0;
		for (int type = 0; type < emotionTypes.size(); type++) {
			end += getEmotionPageCount(type);
			if (page < end) {
				return type;
			}
		}
		return emotionTypes.size() - 1;
	}

	// Each page holds perPage - 1 faces, padded with blanks, and ends with the delete key.
	private static List<EmotionItem> smallEmotions(String[] names, int[] resIds, int perPage) {
		List<EmotionItem> list = new ArrayList<EmotionItem>();
		for (int i = 0; i < names.length; i++) {
			list.add(new EmotionItem("[:" + names[i] + "]", resIds[i]));
			boolean last = i == names.length - 1;
			if ((i + 1) % (perPage - 1) == 0 || last) {
				while (last && list.size() % perPage != perPage - 1) {
					list.add(new EmotionItem(BLANK, 0));
				}
				list.add(new EmotionItem(DELETE, R.drawable.emotion_delete));
			}
		}
		return list;
	}

	private static List<EmotionItem> largeEmotions(String[] names, int[] resIds) {
		List<EmotionItem> list = new ArrayList<EmotionItem>();
		for (int i = 0; i < names.length; i++) {
			list.add(new EmotionItem("[:" + names[i] + "]", resIds[i]));
		}
		return list;
	}
}
