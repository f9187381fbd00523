package com.syvavia.form.service;

import com.syvavia.common.service.RpcService;

/**
 * Spice service of the form screens (select, preview, deny), run as its own service: the same
 * cached RPC set-up as RpcService.
 */
public class FormService extends RpcService {
}
