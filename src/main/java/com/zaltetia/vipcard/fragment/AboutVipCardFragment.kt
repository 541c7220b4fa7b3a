/*
 * Shows a fixed help text about the card. onCreateView inflates the layout, and onViewCreated
 * wires the title bar's back button to pop() and fills the text view with a hard-coded FAQ string.
 */
package com.zaltetia.vipcard.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zaltetia.campus.R
import com.zaltetia.vipcard.core.ui.BaseFragment
import kotlinx.android.synthetic.main.fragment_about_vip_card.*

class AboutVipCardFragment : BaseFragment() {
    companion object {
        fun newInstance(): AboutVipCardFragment {
            return AboutVipCardFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_about_vip_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back calls pop() from BaseFragment, whereas the settings screen finishes its whole
        // activity.
        titlebar.back.setOnClickListener { pop() }
        // Holds six numbered question-and-answer entries. Each header and its answer are split by
        // \n, so the text view shows them on separate lines.
        val content = "1.     校园黑卡是什么？" +
                "\n校园黑卡是专为大学生定制的特权卡，成为校园黑卡会员可以享有" +
                "两大福利：可以领取不断更新的超值福利，如京东免单等；可享有会员专属权利，选购由工作人员精挑细选" +
                "遴选出的高品质、亲民价的会员商品。\n" +
                "2.     如何领取会员福利\n" +
                "打开APP，点击会员福利，可以看到所有可以领取的福利列表，点击领取即可。\n" +
                "3.     如何购买黑卡优选商品\n" +
                "打开APP，点击黑卡优选，点击立刻购买即可。\n" +
                "4.     如何办理校园黑卡？\n" +
                "可在校园黑卡APP的黑卡页面找到“我要开卡”即可办理。\n" +
                "5.     实体卡丢了怎么办？\n" +
                "实体卡在APP内激活后即使丢失也没有影响，其他人无法再次激活。\n" +
                "6.     怎么激活校园黑卡\n" +
                "在APP端申请开通的黑卡会自动激活，实体卡可在APP内黑卡页面找到“我要开卡”，输入实体卡上的卡号和密码即可激活。"
        // This is done here rather than in onCreateView because the synthetic aboutVipCardTx
        // lookup needs the inflated view.
        aboutVipCardTx.text = content
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
