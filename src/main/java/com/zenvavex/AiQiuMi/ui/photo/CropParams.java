package com.zenvavex.AiQiuMi.ui.photo;

/**
 * Parameters of a crop flow, handed out by CropHandler.getCropParams().
 */
public class CropParams {
}
