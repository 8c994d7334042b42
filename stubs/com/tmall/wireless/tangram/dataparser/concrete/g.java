// Stand-in for Tangram (com.tmall.wireless.tangram): a card as the click support's card hook
// names it under its ProGuard name (dataparser.concrete.g). Cards the engine makes are e_2.
package com.tmall.wireless.tangram.dataparser.concrete;

public class g extends Card {
}
