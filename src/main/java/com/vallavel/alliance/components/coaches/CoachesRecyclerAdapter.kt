package com.vallavel.alliance.components.coaches

import com.vallavel.alliance.ui.adapters.ContentRecyclerAdapter

/** The coaches list's rows: a person row per coach, marketing cards on top. */
class CoachesRecyclerAdapter(viewModel: CoachesViewModel) : ContentRecyclerAdapter(viewModel)
