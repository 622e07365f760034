package com.eltavel.fitup.common;

import android.app.Application;

public class MyApplication extends Application {
}
