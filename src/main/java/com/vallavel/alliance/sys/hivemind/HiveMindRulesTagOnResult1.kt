package com.vallavel.alliance.sys.hivemind
