/*
 * Empty package-private class with no members and no behaviour.
 */
package com.ralredor.tvlive.ui.fragment;

class FragmentStub {
}
