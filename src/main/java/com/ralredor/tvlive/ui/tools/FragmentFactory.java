package com.ralredor.tvlive.ui.tools;
public class FragmentFactory  {

}
