package com.vallavel.alliance.data.admin

import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.GET
import retrofit2.http.Url

/** The admin configuration feeds (each call gets the feed's full URL). */
internal interface AdminDataApi {
    @GET
    suspend fun getAppManifest(@Url url: String): NetworkResponse<AppManifestModel, AdminError>

    @GET
    suspend fun getAppPersonas(@Url url: String): NetworkResponse<List<PersonaModel>, AdminError>

    @GET
    suspend fun getAppComponents(@Url url: String): NetworkResponse<List<ComponentModel>, AdminError>

    @GET
    suspend fun getPersonaInfo(@Url url: String): NetworkResponse<PersonaModel, AdminError>

    @GET
    suspend fun getPersonaComponents(@Url url: String): NetworkResponse<List<ComponentModel>, AdminError>

    @GET
    suspend fun getPersonaMenu(@Url url: String): NetworkResponse<MenuModel, AdminError>

    @GET
    suspend fun getPersonalizationSchedule(@Url url: String): NetworkResponse<PersonalizationScheduleModel, AdminError>

    @GET
    suspend fun getPersonalizationRules(@Url url: String): NetworkResponse<PersonalizationRulesModel, AdminError>
}
