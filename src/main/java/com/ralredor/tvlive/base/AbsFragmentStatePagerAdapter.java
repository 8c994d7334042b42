package com.ralredor.tvlive.base;
public class AbsFragmentStatePagerAdapter  {

}
