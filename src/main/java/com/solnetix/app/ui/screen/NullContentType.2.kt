package com.solnetix.app.ui.screen
