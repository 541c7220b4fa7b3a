/*
 * Draws a short numeric string as a row of digit images followed by a fixed unit image.
 * setMarkData walks the ImageViews inside the mark container, and setDigitBackground maps each
 * character to a drawable. Only the two-argument constructor, the one used when inflating from
 * XML, inflates the layout and finds the container.
 */
package com.zaltetia.mobile.widget.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;

public class BWMarkImageView extends LinearLayout {

    private ViewGroup markContainer;

    public BWMarkImageView(Context context) {
        super(context);
    }

    public BWMarkImageView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);

        LayoutInflater.from(context).inflate(R.layout.mark_image_layout, this, true);
        markContainer = (ViewGroup) findViewById(R.id.mark_top);
    }

    public void setMarkData(String data){
        // Null or empty data leaves every image as it was.
        if (!TextUtils.isEmpty(data)){
            char[] charDatas = data.toCharArray();

            for (int i = 0; i < markContainer.getChildCount(); i++){
                ImageView imageView = (ImageView) markContainer.getChildAt(i);

                // The last child always shows the 'u' image, and only the children before it show
                // characters.
                if (i == markContainer.getChildCount() - 1){
                    setDigitBackground(imageView, 'u');
                }
                else {
                    // Characters beyond the available children are dropped and spare children are
                    // hidden. For example, "12.5" with six children shows 1, 2, . and 5, hides the
                    // fifth child and ends with the unit image.
                    if (i < charDatas.length){
                        imageView.setVisibility(View.VISIBLE);
                        setDigitBackground(imageView, charDatas[i]);
                    }
                    else{
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void setDigitBackground(ImageView imageView, char data){
        // 0 marks an unmapped character. Such a character keeps the old background, and
        // setMarkData has already made the view visible.
        int resourceId = 0;

        switch (data){
            case '-':
                resourceId = R.drawable.number_jian_w;
                break;
            case '.':
                resourceId = R.drawable.number_dian_w;
                break;
            case '0':
                resourceId = R.drawable.number_0_w;
                break;
            case '1':
                resourceId = R.drawable.number_1_w;
                break;
            case '2':
                resourceId = R.drawable.number_2_w;
                break;
            case '3':
                resourceId = R.drawable.number_3_w;
                break;
            case '4':
                resourceId = R.drawable.number_4_w;
                break;
            case '5':
                resourceId = R.drawable.number_5_w;
                break;
            case '6':
                resourceId = R.drawable.number_6_w;
                break;
            case '7':
                resourceId = R.drawable.number_7_w;
                break;
            case '8':
                resourceId = R.drawable.number_8_w;
                break;
            case '9':
                resourceId = R.drawable.number_9_w;
                break;
            case 'u':
                resourceId = R.drawable.number_fen_w;
                break;
        }

        if (resourceId != 0)
            imageView.setBackgroundResource(resourceId);
    }
}
