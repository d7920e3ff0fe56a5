package com.solnetix.app.data.api

/** Shop listings go through ProductApi; nothing calls this service yet. */
interface ShopApi
