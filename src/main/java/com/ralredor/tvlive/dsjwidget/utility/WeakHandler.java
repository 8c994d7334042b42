package com.ralredor.tvlive.dsjwidget.utility;

public class WeakHandler {
}
