package com.evdarel.mobile.bjea.aidl;

interface IBJEARecvService {
	int getNetServiceStatusCode();
	int getNetServiceErrorCode();
}
