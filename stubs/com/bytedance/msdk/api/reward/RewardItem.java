// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt): the reward a
// watched video earns. The stand-in never fills, so no reward is ever handed out.
package com.bytedance.msdk.api.reward;

public interface RewardItem {
}
