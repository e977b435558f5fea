/*
 * Bundles all the parameter groups into one immutable value, and every group defaults to its own
 * no-argument instance, so AllianceEnv() alone yields a complete configuration.
 */
package com.vallavel.alliance.sys.providers.constants

/**
 * As a data class it supports copy, so a variant can replace one parameter group while keeping the
 * others at their defaults.
 */
data class AllianceEnv(
    val includes: Includes = Includes(),
    val buildParameters: BuildParameters = BuildParameters(),
    val appParameters: AppParameters = AppParameters(),
    val roverParameters: RoverParameters = RoverParameters(),
    val logzParameters: LogzParameters = LogzParameters(),
    val adobeParameters: AdobeParameters = AdobeParameters(),
    val igiParameters: IGIParameters = IGIParameters(),
    val seatgeekParameters: SeatGeekParameters = SeatGeekParameters(),
    val ticketmasterParameters: TicketmasterParameters = TicketmasterParameters(),
    val storyTellerParameters: StoryTellerParameters = StoryTellerParameters(),
    val lavaParameters: LavaParameters = LavaParameters(),
    val sfmcParameters: SFMCParameters = SFMCParameters(),
    val oneTrustParameters: OneTrustParameters = OneTrustParameters(),
)
