/*
 * Builds display text for comments and plain strings. The genCommentString variants assemble an
 * optional reply prefix plus the content, then pass it through getLinkString, which swaps in
 * emoticons and makes URL matches open WebViewActivity. Afterwards they mark the replied-to name
 * with a colored span. getLinkString also installs LinkMovementMethod on the given TextView, so it
 * should receive the view that will show the result. Small helpers check for blank strings and
 * fill numbered placeholders.
 */
package com.zenvavex.AiQiuMi.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.CommentBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.EmoticonsUtil;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.ui.activity.web.WebViewActivity;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
  public static boolean isNotEmpty(String str) {
    return (null != str && !"".equals(str.trim()));
  }

  /**
   * Unlike isNotEmpty, this also treats the literal text "null" (after trimming) as empty, so the
   * two are not exact opposites: " null " counts as empty here and as not empty there.
   */
  public static boolean isEmpty(String str) {
    return (null == str || "".equals(str.trim()) || "null".equals(str.trim()));
  }

  /**
   * <li>格式化字符串，将{参数序号}替换成相应的内容</li> 输出formatString("{0}说：{1}, 非常{2}！", "小明", "你好",
   * "棒"); 内容是：小明说：你好, 非常棒！
   * 
   * @param format
   * @param arg
   * @return
   */
  public static String format(String format, Object... arg) {
    // Each index is replaced everywhere it appears; placeholders with no matching argument stay as
    // written, so format("{0}-{1}", "a") gives "a-{1}".
    for (int i = 0; i < arg.length; i++) {
      format = format.replace("{" + i + "}", arg[i].toString());
    }
    return format;
  }
  /**
   * <li>格式化评论</li>
   * @param context
   * @param textView
   * @param comment  评论
   * @return
   */
  public static SpannableString genCommentString(Context context, TextView textView,CommentBean comment) {
      StringBuilder stringBuilder = new StringBuilder();
      String id = comment.getUid();
      String authorId = comment.getId();
      String authorName = "" + comment.getAuthorBean().getNickname();
      // Stays -1 when there is no reply target; the span below is set only under the same
      // condition, so -1 is never used as an index.
      int atAuthorStartIndex = -1;
      // A reply prefix is added only when the comment id is neither "0" nor empty. With author
      // "Tom" the text is "回复Tom：" plus the content, and the name spans indices 2 to 5.
      if(!"0".equals(comment.getId())&&!TextUtil.isEmpty(comment.getId())){
          stringBuilder.append("回复");
          atAuthorStartIndex = stringBuilder.length();
          stringBuilder.append(authorName);
      }
      stringBuilder.append("：" + comment.getContent());
      SpannableString spannableString = getLinkString(context, textView,stringBuilder.toString(),
          1.2);
      if(!"0".equals(comment.getId())&&!TextUtil.isEmpty(comment.getId())){
          UserInfo user = new UserInfo();
          user.setUid(authorId);
          user.setNickname(authorName);
          spannableString.setSpan(new UserClickableSpan(context, user), atAuthorStartIndex,
                  atAuthorStartIndex + authorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      return spannableString;
  }
    public static SpannableString genCommentString2(Context context, TextView textView,CommentBean comment) {
        StringBuilder stringBuilder = new StringBuilder();
        String id = comment.getComment_id();
        String authorId = comment.getUid();
        String authorName = "" + comment.getReply_nick();
        int atAuthorStartIndex = -1;
        // Here the reply test uses comment_id and the name comes from reply_nick, while the span's
        // user uid comes from getUid. "回复 " is three characters long, so the name starts at index
        // 3.
        if(!"0".equals(comment.getComment_id())&&!TextUtil.isEmpty(comment.getComment_id())){
            stringBuilder.append("回复 ");
            atAuthorStartIndex = stringBuilder.length();
            stringBuilder.append(authorName);
            stringBuilder.append("：");
        }
        stringBuilder.append(comment.getContent());
        SpannableString spannableString = getLinkString(context, textView,stringBuilder.toString(),
                1.2);
        if(!"0".equals(comment.getComment_id())&&!TextUtil.isEmpty(comment.getComment_id())){
            UserInfo user = new UserInfo();
            user.setUid(authorId);
            user.setNickname(authorName);
            spannableString.setSpan(new UserClickableSpan(context, user), atAuthorStartIndex,
                    atAuthorStartIndex + authorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    public static SpannableString genCommentString3(Context context, TextView textView,CommentBean comment) {
        StringBuilder stringBuilder = new StringBuilder();
        String id = comment.getUid();
        String authorId = comment.getId();
        String authorName = "" + comment.getAuthorBean().getNickname();
        int atAuthorStartIndex = -1;
        // Uses the same fields as genCommentString, but puts a space after 回复 and adds the colon
        // only in the reply case, so a plain comment shows its content with no leading colon.
        if(!"0".equals(comment.getId())&&!TextUtil.isEmpty(comment.getId())){
            stringBuilder.append("回复 ");
            atAuthorStartIndex = stringBuilder.length();
            stringBuilder.append(authorName);
            stringBuilder.append("：");
        }
        stringBuilder.append(comment.getContent());;
        SpannableString spannableString = getLinkString(context, textView,stringBuilder.toString(),
                1.2);
        if(!"0".equals(comment.getId())&&!TextUtil.isEmpty(comment.getId())){
            UserInfo user = new UserInfo();
            user.setUid(authorId);
            user.setNickname(authorName);
            spannableString.setSpan(new UserClickableSpan(context, user), atAuthorStartIndex,
                    atAuthorStartIndex + authorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

  /**
   * Marks a replied-to name. It carries the user's uid and nickname and draws in main_front_color
   * without an underline, which sets names apart from the underlined links.
   */
  static class UserClickableSpan extends ClickableSpan {

      private UserInfo user;
      private Context context;
      public UserClickableSpan(Context context,UserInfo user) {
          this.context=context;
          this.user = user;
      }

      @Override
      public void onClick(View widget) {

      }


      @Override
      public void updateDrawState(TextPaint ds) {
          ds.setColor(context.getResources().getColor(R.color.main_front_color));
          ds.setUnderlineText(false);
      }
  }

    /**
     * Matches http, https or ftp URLs, or hosts starting with www, each with a last label of two
     * to four letters, an optional port and an optional path made of the listed characters.
     */
    private static String REGEX_LINK = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!#$%^&*+?:_/=<>]*)?)";
    public static SpannableString getLinkString(final Context context, TextView textView, String text, double scale) {

        if(TextUtils.isEmpty(text))
            return new SpannableString("");
        // Emoticon replacement runs before link matching, so span positions refer to the text
        // after replacement.
        SpannableString _text = new SpannableString(EmoticonsUtil.getInstance(context).replace(new SpannableString(text)));
        SpannableString spanableInfo = new SpannableString(_text);

        textView.setMovementMethod(LinkMovementMethod.getInstance());// 必须加上这句，要不然点击不起作用
        Pattern pt = Pattern.compile(REGEX_LINK);
        Matcher matcher = pt.matcher(spanableInfo);

        // Each match gets its own ClickableSpan from its start to start plus the matched length,
        // so the span covers exactly that URL; find resumes after the previous match, so the spans
        // do not overlap.
        while (matcher.find()) {
            final String link = matcher.group();
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    // A non-null tag on the clicked view swallows one click and is then cleared,
                    // so whatever sets the tag can stop the link from opening once. Otherwise the
                    // matched text is passed as the "url" extra to WebViewActivity.
                    if (v.getTag() != null) {
                        v.setTag(null);
                    } else {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", link);
                        context.startActivity(intent);
                    }


                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.main_front_color));
                    ds.setUnderlineText(true);
                }

            }, matcher.start(), matcher.start() + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        return spanableInfo;
    }
}
