/*
 * Turns bracketed emoticon tags in text into inline images. One shared instance holds a map from
 * each tag, brackets included, to a drawable resource id, filled once when the instance is built.
 * replace scans the text with a regular expression and looks each match up in that map. For each
 * hit it decodes the drawable and covers the tag's characters with an ImageSpan, leaving the
 * characters themselves in place. The tag list and per-tag ids are also exposed so callers can use
 * the same set.
 */
package com.zenvavex.AiQiuMi.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.zenvavex.AiQiuMi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonsUtil {
    /**
     * Created on the first getInstance call and reused afterwards; later calls ignore their
     * context argument.
     */
    private static EmoticonsUtil emoticonsUtil;
    private Context context;
    /**
     * Keys are whole tags as they appear in text, such as "[微笑]", so a regex match can be looked
     * up directly.
     */
    private HashMap<String, Integer> emoticonsCache = new HashMap<String, Integer>();

    private EmoticonsUtil(Context context) {
        this.context = context;
        loadEmoticaons2Cache();
    }

    public static EmoticonsUtil getInstance(Context context) {
        if(emoticonsUtil == null){
            // The context captured here is the one used for every later resource lookup and
            // ImageSpan.
            emoticonsUtil = new EmoticonsUtil(context);
        }
        return emoticonsUtil;
    }

    public CharSequence replace(SpannableString spannableString){
        // Matches '[' followed by one or more characters in the given range and then one or more
        // ']'. A tag followed by an extra ']' therefore matches with both brackets, misses the map
        // and gets no image.
        Pattern pattern = Pattern.compile("\\[[\\u0391-\\uFFE5]+]+", Pattern.CASE_INSENSITIVE);
        Matcher matcher=pattern.matcher(spannableString);
        int start = 0;
        while (matcher.find()) {
            String faceText = matcher.group();
            BitmapFactory.Options options = new BitmapFactory.Options();
            Integer resId = emoticonsCache.get(faceText);
            // Matches with no map entry are skipped and leave start where it was.
            if(resId == null || resId <= 0){
                continue;
            }
            // A new bitmap is decoded for every occurrence, even of a tag already seen.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), emoticonsCache.get(faceText), options);
            ImageSpan imageSpan = new ImageSpan(context, bitmap);
            // Searching from start finds this occurrence rather than an earlier one of the same
            // tag; in "[微笑][微笑]" the second search starts at 3 and finds 4.
            int startIndex = spannableString.toString().indexOf(faceText, start);
            int endIndex = startIndex + faceText.length();
            if(startIndex >= 0){
                spannableString.setSpan(imageSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // 从本次匹配末尾继续查找，避免同一个表情字符重复替换时定位错误
            start = endIndex - 1;
        }
        // The argument itself gains the spans and is returned, so a caller holding it sees them
        // too.
        return spannableString;
    }
    public CharSequence replace(String text){
        // Wraps plain text in a new SpannableString for the spans, and that new object is what is
        // returned.
        return replace(new SpannableString(text));
    }
    public ArrayList<String> getEmoticonsChars(){
        // Returns a fresh list on each call, ordered by HashMap iteration rather than by the order
        // of the puts below.
        return  new ArrayList<String>(emoticonsCache.keySet());
    }
    public int getEmoticonsResId(String key){
        // Unboxes the stored Integer, so a key not in the map throws NullPointerException; keys
        // from getEmoticonsChars are always present.
        return emoticonsCache.get(key);
    }
    /**
     * Called once from the constructor; a tag added here is recognised by replace only if it also
     * fits the pattern there.
     */
    private void loadEmoticaons2Cache(){
        emoticonsCache.put("[微笑]", R.drawable.emoji_1);
        emoticonsCache.put("[憋嘴]", R.drawable.emoji_2);
        emoticonsCache.put("[色]", R.drawable.emoji_3);
        emoticonsCache.put("[发呆]", R.drawable.emoji_4);
        emoticonsCache.put("[得意]", R.drawable.emoji_5);
        emoticonsCache.put("[流泪]", R.drawable.emoji_6);
        emoticonsCache.put("[害羞]", R.drawable.emoji_7);
        emoticonsCache.put("[闭嘴]", R.drawable.emoji_8);
        emoticonsCache.put("[睡]", R.drawable.emoji_9);
        emoticonsCache.put("[大哭]", R.drawable.emoji_10);
        emoticonsCache.put("[尴尬]", R.drawable.emoji_11);
        emoticonsCache.put("[发怒]", R.drawable.emoji_12);
        emoticonsCache.put("[调皮]", R.drawable.emoji_13);
        emoticonsCache.put("[呲牙]", R.drawable.emoji_14);
        emoticonsCache.put("[惊讶]", R.drawable.emoji_15);
        emoticonsCache.put("[难过]", R.drawable.emoji_16);
        emoticonsCache.put("[酷]", R.drawable.emoji_17);
        emoticonsCache.put("[冷汗]", R.drawable.emoji_18);
        emoticonsCache.put("[抓狂]", R.drawable.emoji_19);
        emoticonsCache.put("[吐]", R.drawable.emoji_20);
        emoticonsCache.put("[偷笑]", R.drawable.emoji_21);
        emoticonsCache.put("[愉快]", R.drawable.emoji_22);
        emoticonsCache.put("[白眼]", R.drawable.emoji_23);
        emoticonsCache.put("[傲慢]", R.drawable.emoji_24);
        emoticonsCache.put("[饥饿]", R.drawable.emoji_25);
        emoticonsCache.put("[困]", R.drawable.emoji_26);
        emoticonsCache.put("[惊恐]", R.drawable.emoji_27);
        emoticonsCache.put("[流汗]", R.drawable.emoji_28);
        emoticonsCache.put("[憨笑]", R.drawable.emoji_29);
        emoticonsCache.put("[悠闲]", R.drawable.emoji_30);
        emoticonsCache.put("[奋斗]", R.drawable.emoji_31);
        emoticonsCache.put("[咒骂]", R.drawable.emoji_32);
        emoticonsCache.put("[疑问]", R.drawable.emoji_33);
        emoticonsCache.put("[嘘]", R.drawable.emoji_34);
        emoticonsCache.put("[晕]", R.drawable.emoji_35);
        emoticonsCache.put("[疯了]", R.drawable.emoji_36);
        emoticonsCache.put("[衰]", R.drawable.emoji_37);
        emoticonsCache.put("[骷髅]", R.drawable.emoji_39);
        emoticonsCache.put("[敲打]", R.drawable.emoji_40);
        emoticonsCache.put("[再见]", R.drawable.emoji_41);
        emoticonsCache.put("[擦汗]", R.drawable.emoji_42);
        emoticonsCache.put("[抠鼻]", R.drawable.emoji_43);
        emoticonsCache.put("[鼓掌]", R.drawable.emoji_44);
        emoticonsCache.put("[糗大了]", R.drawable.emoji_45);
        emoticonsCache.put("[坏笑]", R.drawable.emoji_46);
        emoticonsCache.put("[左哼哼]", R.drawable.emoji_47);
        emoticonsCache.put("[右哼哼]", R.drawable.emoji_48);
        emoticonsCache.put("[哈欠]", R.drawable.emoji_49);
        emoticonsCache.put("[鄙视]", R.drawable.emoji_50);
        emoticonsCache.put("[委屈]", R.drawable.emoji_51);
        emoticonsCache.put("[快哭了]", R.drawable.emoji_52);
        emoticonsCache.put("[阴险]", R.drawable.emoji_53);
        emoticonsCache.put("[亲亲]", R.drawable.emoji_54);
        emoticonsCache.put("[吓]", R.drawable.emoji_55);
        emoticonsCache.put("[可怜]", R.drawable.emoji_56);
        emoticonsCache.put("[菜刀]", R.drawable.emoji_57);
        emoticonsCache.put("[西瓜]", R.drawable.emoji_58);
        emoticonsCache.put("[啤酒]", R.drawable.emoji_59);
        emoticonsCache.put("[篮球]", R.drawable.emoji_60);
        emoticonsCache.put("[乒乓]", R.drawable.emoji_61);
    }

}
