package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class WXPayBean implements Serializable {

}
