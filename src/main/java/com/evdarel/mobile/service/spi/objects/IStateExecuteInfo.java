package com.evdarel.mobile.service.spi.objects;

/**
 * What a state is given when it executes.
 */
public interface IStateExecuteInfo {
}
