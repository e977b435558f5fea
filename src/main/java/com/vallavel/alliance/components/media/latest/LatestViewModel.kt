package com.vallavel.alliance.components.media.latest

import com.vallavel.alliance.components.media.MediaViewModel

/** The media list of every kind (latest first): no media type filter. */
class LatestViewModel : MediaViewModel()
