/*
 * Subclass of BaseActivity with no members of its own, so it inherits that lifecycle, receiver and
 * dialog behaviour unchanged.
 */
package com.zenvavex.AiQiuMi.ui.base;

public class SwipeBackActivity extends BaseActivity  {

}
