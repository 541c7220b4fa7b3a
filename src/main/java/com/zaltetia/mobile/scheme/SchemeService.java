package com.zaltetia.mobile.scheme;

import android.net.Uri;
import android.os.Bundle;

/**
 * 处理应用内跳转协议（如 heibais://mobile.example/?type=tab&path=...）
 */
public interface SchemeService {

	/**
	 * @return 处理了返回非负值，不是本应用的地址返回 -1
	 */
	int process(Uri uri);

	/**
	 * bundle 中 type 为跳转类型，bizparam 为业务参数
	 *
	 * @return 处理了返回非负值，没有可处理的内容返回负值
	 */
	int process(Bundle bundle);
}
