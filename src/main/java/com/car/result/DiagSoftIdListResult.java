package com.car.result;

/**
 * The software ids a share screen may ask for (MyTechnicianRing, ShareMyFriendPopWindow read its
 * code).
 */
public class DiagSoftIdListResult extends WSResult {
}
