package com.ralredor.tvlive.utils;

public class Utils {
}
