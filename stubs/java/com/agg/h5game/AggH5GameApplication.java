package com.agg.h5game;

import android.app.Application;

/**
 * Stand-in for the H5 game host's Application, the base of ThirdSdkApplication. The host
 * program can't be had, so this is a plain Application that lets the SDK's start-up run.
 */
public class AggH5GameApplication extends Application {
}
