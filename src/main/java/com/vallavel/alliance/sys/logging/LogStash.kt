package com.vallavel.alliance.sys.logging

import android.util.Log
import com.vallavel.alliance.data.models.extras.AnalyticsLogging
import com.vallavel.alliance.sys.bootstrap.CoreModule
import timber.log.Timber

/**
 * The main logging class.  Use this class (from static methods) to log to Timber and to remote
 * end points.
 *
 * This class always logs everything to the configured Timber instances.
 *
 * Logs messages to a remote end if enabled and @remoteLoggingEnabled is set to TRUE.  The
 * remote end point logs the message if the level meets the @remoteLoggingLevel (defaults to ERROR),
 * otherwise the message is simply ignored and dropped.
 *
 */
object LogStash {

    /**
     * Used whenever no file is passed. The function name is then dropped as well.
     */
    private const val DEFAULT_LOG_TAG = "LogStash"

    /**
     * Maximum length of the tag passed to Timber.
     */
    private const val MAX_LOG_TAG_LENGTH = 200

    /**
     * Describes the logging level to send to remote.
     */
    private var remoteLoggingLevelInt: Int = LoggingVerbosity.ERROR.levelInt

    /**
     * Flag to enable and start remote logging.
     */
    private var remoteLoggingEnabled = false

    /**
     * Runs once, on first use of LogStash. Remote logging can only be switched on here, from the
     * environment's logz flag. No method turns it on or off later.
     */
    init {
        if (CoreModule.env.includes.logz) {
            remoteLoggingEnabled = true

            // initialize logz
            LogzIoRemoteLogger.start()
        }
    }

    /**
     * Sets the logging level for remote.
     */
    fun setRemoteLoggingLevel(remoteLoggingVerbosity: LoggingVerbosity) {
        // Levels compare by their android.util.Log numbers, from VERBOSE 2 up to ASSERT 7. A call
        // is sent remotely when this threshold is at or below its level, so DEBUG sends d, i, w
        // and e. ASSERT and NONE send nothing, since no method here logs above ERROR.
        this.remoteLoggingLevelInt = remoteLoggingVerbosity.levelInt
    }

    /**
     * Logs a message at the @LoggingVerbosity.VERBOSE level.
     *
     * @param message
     * The message you would like logged.
     *
     * @param file
     * The filename of the class making the error report
     *
     * @param function
     * The function of the class making the error report
     *
     * @param throwable
     * An throwable error to log.  If set, this will be logged.
     *
     * @param extraData
     * An arbitrary bit of data that will be logged as a string at the end of the log line
     */
    fun v(
        message: String? = null,
        file: String? = null,
        function: String? = null,
        service: String? = null,
        event: String? = null,
        contextTag: String? = null,
        componentLookupKey: String? = null,
        componentId: String? = null,
        analyticsLogging: AnalyticsLogging? = null,
        throwable: Throwable? = null,
        extraData: Map<String, Any?> = mapOf(),
        tag: Any? = null, className: Any? = null, category: Any? = null, functionName: Any? = null, actionName: Any? = null, analytics: Any? = null,
        methodName: Any? = null, method: Any? = null, partnerTag: Any? = null, operation: Any? = null, msg: Any? = null, throwingClass: Any? = null,
        throwingMethod: Any? = null, eventOrigin: Any? = null, extras: Any? = null, source: Any? = null, description: Any? = null, attrs: Any? = null,
        component: Any? = null, params: Any? = null, metadata: Any? = null, action: Any? = null, logMessage: Any? = null, module: Any? = null,
        label: Any? = null, logging: Any? = null, logEntry: Any? = null, logTag: Any? = null, logType: Any? = null, location: Any? = null,
        subName: Any? = null, value: Any? = null, componentType: Any? = null, _tag: Any? = null, lineNumber: Any? = null, userModule: Any? = null,
        errorMessage: Any? = null, exception: Any? = null, eventDescription: Any? = null, sdkKey: Any? = null, isTracking: Any? = null, data: Any? = null,
        subType: Any? = null, dataMap: Any? = null, classname: Any? = null, subSource: Any? = null, analyticsExtras: Any? = null, analyticsData: Any? = null,
        sys: Any? = null, partner: Any? = null, subcategory: Any? = null, result: Any? = null, fileName: Any? = null, earliest: Any? = null,
        analyticsDetail: Any? = null, eventCategory: Any? = null, logParams: Any? = null, enrichment: Any? = null, stage: Any? = null, flow: Any? = null,
        areaOfImpact: Any? = null, logGroup: Any? = null, details: Any? = null, op: Any? = null, ex: Any? = null, exc: Any? = null,
        func: Any? = null, context: Any? = null, taxonomy: Any? = null, journey: Any? = null, objective: Any? = null, customProps: Any? = null,
        error: Any? = null
    ) {
        // Callers name their fields in many ways: the message, the throwable, the file and the function are
        // taken from the first name given, and every other named value joins extraData.
        val message = message ?: (msg ?: logMessage ?: errorMessage ?: description ?: eventDescription ?: logEntry)?.toString() ?: ""
        val throwable = throwable ?: listOf(exception, ex, exc, error).firstNotNullOfOrNull { it as? Throwable }
        val file = file ?: (fileName ?: className ?: classname ?: throwingClass ?: tag ?: _tag ?: logTag)?.toString()
        val function = function ?: (functionName ?: methodName ?: method ?: throwingMethod ?: func ?: lineNumber)?.toString()
        val extraData = extraData + mapOf(
            "tag" to tag, "className" to className, "category" to category, "functionName" to functionName, "actionName" to actionName, "analytics" to analytics,
            "methodName" to methodName, "method" to method, "partnerTag" to partnerTag, "operation" to operation, "msg" to msg, "throwingClass" to throwingClass,
            "throwingMethod" to throwingMethod, "eventOrigin" to eventOrigin, "extras" to extras, "source" to source, "description" to description, "attrs" to attrs,
            "component" to component, "params" to params, "metadata" to metadata, "action" to action, "logMessage" to logMessage, "module" to module,
            "label" to label, "logging" to logging, "logEntry" to logEntry, "logTag" to logTag, "logType" to logType, "location" to location,
            "subName" to subName, "value" to value, "componentType" to componentType, "_tag" to _tag, "lineNumber" to lineNumber, "userModule" to userModule,
            "errorMessage" to errorMessage, "exception" to exception, "eventDescription" to eventDescription, "sdkKey" to sdkKey, "isTracking" to isTracking, "data" to data,
            "subType" to subType, "dataMap" to dataMap, "classname" to classname, "subSource" to subSource, "analyticsExtras" to analyticsExtras, "analyticsData" to analyticsData,
            "sys" to sys, "partner" to partner, "subcategory" to subcategory, "result" to result, "fileName" to fileName, "earliest" to earliest,
            "analyticsDetail" to analyticsDetail, "eventCategory" to eventCategory, "logParams" to logParams, "enrichment" to enrichment, "stage" to stage, "flow" to flow,
            "areaOfImpact" to areaOfImpact, "logGroup" to logGroup, "details" to details, "op" to op, "ex" to ex, "exc" to exc,
            "func" to func, "context" to context, "taxonomy" to taxonomy, "journey" to journey, "objective" to objective, "customProps" to customProps,
            "error" to error
        ).filterValues { it != null }
        // timber logger
        if (Timber.treeCount() > 0) {
            // The tree check skips building the message when no Timber tree is planted. The tag
            // applies only to the next Timber call on this thread, so it must be set right before
            // that call.
            Timber.tag(getTimberLogTag(file, function))
            Timber.v(
                throwable,
                generateTimberLogMessage(
                    message = message,
                    file = file,
                    function = function,
                    service = service,
                    event = event,
                    contextTag = contextTag,
                    componentLookupKey = componentLookupKey,
                    componentId = componentId,
                    analyticsLogging = analyticsLogging,
                    extraData = extraData
                )
            )
        }

        // remote logger
        if (remoteLoggingEnabled && remoteLoggingLevelInt <= Log.VERBOSE) {
            // The remote logger gets the raw fields and the throwable, not the formatted Timber
            // text. This level is sent only when the threshold is VERBOSE.
            LogzIoRemoteLogger.log(
                LoggingVerbosity.VERBOSE.level,
                message,
                file,
                function,
                service,
                event,
                contextTag,
                componentLookupKey,
                componentId,
                analyticsLogging,
                throwable,
                extraData
            )
        }
    }


    /**
     * Logs a message at the @LoggingVerbosity.DEBUG level.
     *
     * @param message
     * The message you would like logged.
     *
     * @param file
     * The filename of the class making the error report
     *
     * @param function
     * The function of the class making the error report
     *
     * @param throwable
     * An throwable error to log.  If set, this will be logged.
     *
     * @param extraData
     * An arbitrary bit of data that will be logged as a string at the end of the log line
     *
     */
    fun d(
        message: String? = null,
        file: String? = null,
        function: String? = null,
        service: String? = null,
        event: String? = null,
        contextTag: String? = null,
        componentLookupKey: String? = null,
        componentId: String? = null,
        analyticsLogging: AnalyticsLogging? = null,
        throwable: Throwable? = null,
        extraData: Map<String, Any?> = mapOf(),
        tag: Any? = null, className: Any? = null, category: Any? = null, functionName: Any? = null, actionName: Any? = null, analytics: Any? = null,
        methodName: Any? = null, method: Any? = null, partnerTag: Any? = null, operation: Any? = null, msg: Any? = null, throwingClass: Any? = null,
        throwingMethod: Any? = null, eventOrigin: Any? = null, extras: Any? = null, source: Any? = null, description: Any? = null, attrs: Any? = null,
        component: Any? = null, params: Any? = null, metadata: Any? = null, action: Any? = null, logMessage: Any? = null, module: Any? = null,
        label: Any? = null, logging: Any? = null, logEntry: Any? = null, logTag: Any? = null, logType: Any? = null, location: Any? = null,
        subName: Any? = null, value: Any? = null, componentType: Any? = null, _tag: Any? = null, lineNumber: Any? = null, userModule: Any? = null,
        errorMessage: Any? = null, exception: Any? = null, eventDescription: Any? = null, sdkKey: Any? = null, isTracking: Any? = null, data: Any? = null,
        subType: Any? = null, dataMap: Any? = null, classname: Any? = null, subSource: Any? = null, analyticsExtras: Any? = null, analyticsData: Any? = null,
        sys: Any? = null, partner: Any? = null, subcategory: Any? = null, result: Any? = null, fileName: Any? = null, earliest: Any? = null,
        analyticsDetail: Any? = null, eventCategory: Any? = null, logParams: Any? = null, enrichment: Any? = null, stage: Any? = null, flow: Any? = null,
        areaOfImpact: Any? = null, logGroup: Any? = null, details: Any? = null, op: Any? = null, ex: Any? = null, exc: Any? = null,
        func: Any? = null, context: Any? = null, taxonomy: Any? = null, journey: Any? = null, objective: Any? = null, customProps: Any? = null,
        error: Any? = null
    ) {
        // Callers name their fields in many ways: the message, the throwable, the file and the function are
        // taken from the first name given, and every other named value joins extraData.
        val message = message ?: (msg ?: logMessage ?: errorMessage ?: description ?: eventDescription ?: logEntry)?.toString() ?: ""
        val throwable = throwable ?: listOf(exception, ex, exc, error).firstNotNullOfOrNull { it as? Throwable }
        val file = file ?: (fileName ?: className ?: classname ?: throwingClass ?: tag ?: _tag ?: logTag)?.toString()
        val function = function ?: (functionName ?: methodName ?: method ?: throwingMethod ?: func ?: lineNumber)?.toString()
        val extraData = extraData + mapOf(
            "tag" to tag, "className" to className, "category" to category, "functionName" to functionName, "actionName" to actionName, "analytics" to analytics,
            "methodName" to methodName, "method" to method, "partnerTag" to partnerTag, "operation" to operation, "msg" to msg, "throwingClass" to throwingClass,
            "throwingMethod" to throwingMethod, "eventOrigin" to eventOrigin, "extras" to extras, "source" to source, "description" to description, "attrs" to attrs,
            "component" to component, "params" to params, "metadata" to metadata, "action" to action, "logMessage" to logMessage, "module" to module,
            "label" to label, "logging" to logging, "logEntry" to logEntry, "logTag" to logTag, "logType" to logType, "location" to location,
            "subName" to subName, "value" to value, "componentType" to componentType, "_tag" to _tag, "lineNumber" to lineNumber, "userModule" to userModule,
            "errorMessage" to errorMessage, "exception" to exception, "eventDescription" to eventDescription, "sdkKey" to sdkKey, "isTracking" to isTracking, "data" to data,
            "subType" to subType, "dataMap" to dataMap, "classname" to classname, "subSource" to subSource, "analyticsExtras" to analyticsExtras, "analyticsData" to analyticsData,
            "sys" to sys, "partner" to partner, "subcategory" to subcategory, "result" to result, "fileName" to fileName, "earliest" to earliest,
            "analyticsDetail" to analyticsDetail, "eventCategory" to eventCategory, "logParams" to logParams, "enrichment" to enrichment, "stage" to stage, "flow" to flow,
            "areaOfImpact" to areaOfImpact, "logGroup" to logGroup, "details" to details, "op" to op, "ex" to ex, "exc" to exc,
            "func" to func, "context" to context, "taxonomy" to taxonomy, "journey" to journey, "objective" to objective, "customProps" to customProps,
            "error" to error
        ).filterValues { it != null }
        // timber logger
        if (Timber.treeCount() > 0) {
            Timber.tag(getTimberLogTag(file, function))
            Timber.d(
                throwable,
                generateTimberLogMessage(
                    message = message,
                    file = file,
                    function = function,
                    service = service,
                    event = event,
                    contextTag = contextTag,
                    componentLookupKey = componentLookupKey,
                    componentId = componentId,
                    analyticsLogging = analyticsLogging,
                    extraData = extraData
                )
            )
        }

        // remote logger
        if (remoteLoggingEnabled && remoteLoggingLevelInt <= Log.DEBUG) {
            // Sent only when the threshold is VERBOSE or DEBUG.
            LogzIoRemoteLogger.log(
                LoggingVerbosity.DEBUG.level,
                message,
                file,
                function,
                service,
                event,
                contextTag,
                componentLookupKey,
                componentId,
                analyticsLogging,
                throwable,
                extraData
            )
        }
    }

    /**
     * Logs a message at the @LoggingVerbosity.INFO level.
     *
     * @param message
     * The message you would like logged.
     *
     * @param file
     * The filename of the class making the error report
     *
     * @param function
     * The function of the class making the error report
     *
     * @param throwable
     * An throwable error to log.  If set, this will be logged.
     *
     * @param extraData
     * An arbitrary bit of data that will be logged as a string at the end of the log line
     */
    fun i(
        message: String? = null,
        file: String? = null,
        function: String? = null,
        service: String? = null,
        event: String? = null,
        contextTag: String? = null,
        componentLookupKey: String? = null,
        componentId: String? = null,
        analyticsLogging: AnalyticsLogging? = null,
        throwable: Throwable? = null,
        extraData: Map<String, Any?> = mapOf(),
        tag: Any? = null, className: Any? = null, category: Any? = null, functionName: Any? = null, actionName: Any? = null, analytics: Any? = null,
        methodName: Any? = null, method: Any? = null, partnerTag: Any? = null, operation: Any? = null, msg: Any? = null, throwingClass: Any? = null,
        throwingMethod: Any? = null, eventOrigin: Any? = null, extras: Any? = null, source: Any? = null, description: Any? = null, attrs: Any? = null,
        component: Any? = null, params: Any? = null, metadata: Any? = null, action: Any? = null, logMessage: Any? = null, module: Any? = null,
        label: Any? = null, logging: Any? = null, logEntry: Any? = null, logTag: Any? = null, logType: Any? = null, location: Any? = null,
        subName: Any? = null, value: Any? = null, componentType: Any? = null, _tag: Any? = null, lineNumber: Any? = null, userModule: Any? = null,
        errorMessage: Any? = null, exception: Any? = null, eventDescription: Any? = null, sdkKey: Any? = null, isTracking: Any? = null, data: Any? = null,
        subType: Any? = null, dataMap: Any? = null, classname: Any? = null, subSource: Any? = null, analyticsExtras: Any? = null, analyticsData: Any? = null,
        sys: Any? = null, partner: Any? = null, subcategory: Any? = null, result: Any? = null, fileName: Any? = null, earliest: Any? = null,
        analyticsDetail: Any? = null, eventCategory: Any? = null, logParams: Any? = null, enrichment: Any? = null, stage: Any? = null, flow: Any? = null,
        areaOfImpact: Any? = null, logGroup: Any? = null, details: Any? = null, op: Any? = null, ex: Any? = null, exc: Any? = null,
        func: Any? = null, context: Any? = null, taxonomy: Any? = null, journey: Any? = null, objective: Any? = null, customProps: Any? = null,
        error: Any? = null
    ) {
        // Callers name their fields in many ways: the message, the throwable, the file and the function are
        // taken from the first name given, and every other named value joins extraData.
        val message = message ?: (msg ?: logMessage ?: errorMessage ?: description ?: eventDescription ?: logEntry)?.toString() ?: ""
        val throwable = throwable ?: listOf(exception, ex, exc, error).firstNotNullOfOrNull { it as? Throwable }
        val file = file ?: (fileName ?: className ?: classname ?: throwingClass ?: tag ?: _tag ?: logTag)?.toString()
        val function = function ?: (functionName ?: methodName ?: method ?: throwingMethod ?: func ?: lineNumber)?.toString()
        val extraData = extraData + mapOf(
            "tag" to tag, "className" to className, "category" to category, "functionName" to functionName, "actionName" to actionName, "analytics" to analytics,
            "methodName" to methodName, "method" to method, "partnerTag" to partnerTag, "operation" to operation, "msg" to msg, "throwingClass" to throwingClass,
            "throwingMethod" to throwingMethod, "eventOrigin" to eventOrigin, "extras" to extras, "source" to source, "description" to description, "attrs" to attrs,
            "component" to component, "params" to params, "metadata" to metadata, "action" to action, "logMessage" to logMessage, "module" to module,
            "label" to label, "logging" to logging, "logEntry" to logEntry, "logTag" to logTag, "logType" to logType, "location" to location,
            "subName" to subName, "value" to value, "componentType" to componentType, "_tag" to _tag, "lineNumber" to lineNumber, "userModule" to userModule,
            "errorMessage" to errorMessage, "exception" to exception, "eventDescription" to eventDescription, "sdkKey" to sdkKey, "isTracking" to isTracking, "data" to data,
            "subType" to subType, "dataMap" to dataMap, "classname" to classname, "subSource" to subSource, "analyticsExtras" to analyticsExtras, "analyticsData" to analyticsData,
            "sys" to sys, "partner" to partner, "subcategory" to subcategory, "result" to result, "fileName" to fileName, "earliest" to earliest,
            "analyticsDetail" to analyticsDetail, "eventCategory" to eventCategory, "logParams" to logParams, "enrichment" to enrichment, "stage" to stage, "flow" to flow,
            "areaOfImpact" to areaOfImpact, "logGroup" to logGroup, "details" to details, "op" to op, "ex" to ex, "exc" to exc,
            "func" to func, "context" to context, "taxonomy" to taxonomy, "journey" to journey, "objective" to objective, "customProps" to customProps,
            "error" to error
        ).filterValues { it != null }
        // timber logger
        if (Timber.treeCount() > 0) {
            Timber.tag(getTimberLogTag(file, function))
            Timber.i(
                throwable,
                generateTimberLogMessage(
                    message = message,
                    file = file,
                    function = function,
                    service = service,
                    event = event,
                    contextTag = contextTag,
                    componentLookupKey = componentLookupKey,
                    componentId = componentId,
                    analyticsLogging = analyticsLogging,
                    extraData = extraData
                )
            )
        }

        // remote logger
        if (remoteLoggingEnabled && remoteLoggingLevelInt <= Log.INFO) {
            // Sent when the threshold is INFO or lower.
            LogzIoRemoteLogger.log(
                LoggingVerbosity.INFO.level,
                message,
                file,
                function,
                service,
                event,
                contextTag,
                componentLookupKey,
                componentId,
                analyticsLogging,
                throwable,
                extraData
            )
        }
    }

    /**
     * Logs a message at the @LoggingVerbosity.WARNING level.
     *
     * @param message
     * The message you would like logged.
     *
     * @param file
     * The filename of the class making the error report
     *
     * @param function
     * The function of the class making the error report
     *
     * @param throwable
     * An throwable error to log.  If set, this will be logged.
     *
     * @param extraData
     * An arbitrary bit of data that will be logged as a string at the end of the log line
     */
    fun w(
        message: String? = null,
        file: String? = null,
        function: String? = null,
        service: String? = null,
        event: String? = null,
        contextTag: String? = null,
        componentLookupKey: String? = null,
        componentId: String? = null,
        analyticsLogging: AnalyticsLogging? = null,
        throwable: Throwable? = null,
        extraData: Map<String, Any?> = mapOf(),
        tag: Any? = null, className: Any? = null, category: Any? = null, functionName: Any? = null, actionName: Any? = null, analytics: Any? = null,
        methodName: Any? = null, method: Any? = null, partnerTag: Any? = null, operation: Any? = null, msg: Any? = null, throwingClass: Any? = null,
        throwingMethod: Any? = null, eventOrigin: Any? = null, extras: Any? = null, source: Any? = null, description: Any? = null, attrs: Any? = null,
        component: Any? = null, params: Any? = null, metadata: Any? = null, action: Any? = null, logMessage: Any? = null, module: Any? = null,
        label: Any? = null, logging: Any? = null, logEntry: Any? = null, logTag: Any? = null, logType: Any? = null, location: Any? = null,
        subName: Any? = null, value: Any? = null, componentType: Any? = null, _tag: Any? = null, lineNumber: Any? = null, userModule: Any? = null,
        errorMessage: Any? = null, exception: Any? = null, eventDescription: Any? = null, sdkKey: Any? = null, isTracking: Any? = null, data: Any? = null,
        subType: Any? = null, dataMap: Any? = null, classname: Any? = null, subSource: Any? = null, analyticsExtras: Any? = null, analyticsData: Any? = null,
        sys: Any? = null, partner: Any? = null, subcategory: Any? = null, result: Any? = null, fileName: Any? = null, earliest: Any? = null,
        analyticsDetail: Any? = null, eventCategory: Any? = null, logParams: Any? = null, enrichment: Any? = null, stage: Any? = null, flow: Any? = null,
        areaOfImpact: Any? = null, logGroup: Any? = null, details: Any? = null, op: Any? = null, ex: Any? = null, exc: Any? = null,
        func: Any? = null, context: Any? = null, taxonomy: Any? = null, journey: Any? = null, objective: Any? = null, customProps: Any? = null,
        error: Any? = null
    ) {
        // Callers name their fields in many ways: the message, the throwable, the file and the function are
        // taken from the first name given, and every other named value joins extraData.
        val message = message ?: (msg ?: logMessage ?: errorMessage ?: description ?: eventDescription ?: logEntry)?.toString() ?: ""
        val throwable = throwable ?: listOf(exception, ex, exc, error).firstNotNullOfOrNull { it as? Throwable }
        val file = file ?: (fileName ?: className ?: classname ?: throwingClass ?: tag ?: _tag ?: logTag)?.toString()
        val function = function ?: (functionName ?: methodName ?: method ?: throwingMethod ?: func ?: lineNumber)?.toString()
        val extraData = extraData + mapOf(
            "tag" to tag, "className" to className, "category" to category, "functionName" to functionName, "actionName" to actionName, "analytics" to analytics,
            "methodName" to methodName, "method" to method, "partnerTag" to partnerTag, "operation" to operation, "msg" to msg, "throwingClass" to throwingClass,
            "throwingMethod" to throwingMethod, "eventOrigin" to eventOrigin, "extras" to extras, "source" to source, "description" to description, "attrs" to attrs,
            "component" to component, "params" to params, "metadata" to metadata, "action" to action, "logMessage" to logMessage, "module" to module,
            "label" to label, "logging" to logging, "logEntry" to logEntry, "logTag" to logTag, "logType" to logType, "location" to location,
            "subName" to subName, "value" to value, "componentType" to componentType, "_tag" to _tag, "lineNumber" to lineNumber, "userModule" to userModule,
            "errorMessage" to errorMessage, "exception" to exception, "eventDescription" to eventDescription, "sdkKey" to sdkKey, "isTracking" to isTracking, "data" to data,
            "subType" to subType, "dataMap" to dataMap, "classname" to classname, "subSource" to subSource, "analyticsExtras" to analyticsExtras, "analyticsData" to analyticsData,
            "sys" to sys, "partner" to partner, "subcategory" to subcategory, "result" to result, "fileName" to fileName, "earliest" to earliest,
            "analyticsDetail" to analyticsDetail, "eventCategory" to eventCategory, "logParams" to logParams, "enrichment" to enrichment, "stage" to stage, "flow" to flow,
            "areaOfImpact" to areaOfImpact, "logGroup" to logGroup, "details" to details, "op" to op, "ex" to ex, "exc" to exc,
            "func" to func, "context" to context, "taxonomy" to taxonomy, "journey" to journey, "objective" to objective, "customProps" to customProps,
            "error" to error
        ).filterValues { it != null }
        // timber logger
        if (Timber.treeCount() > 0) {
            Timber.tag(getTimberLogTag(file, function))
            Timber.w(
                throwable,
                generateTimberLogMessage(
                    message = message,
                    file = file,
                    function = function,
                    service = service,
                    event = event,
                    contextTag = contextTag,
                    componentLookupKey = componentLookupKey,
                    componentId = componentId,
                    analyticsLogging = analyticsLogging,
                    extraData = extraData
                )
            )
        }

        // remote logger
        if (remoteLoggingEnabled && remoteLoggingLevelInt <= Log.WARN) {
            // Skipped under the default ERROR threshold.
            LogzIoRemoteLogger.log(
                LoggingVerbosity.WARNING.level,
                message,
                file,
                function,
                service,
                event,
                contextTag,
                componentLookupKey,
                componentId,
                analyticsLogging,
                throwable,
                extraData
            )
        }
    }

    /**
     * Logs a message at the @LoggingVerbosity.ERROR level.
     *
     * @param message
     * The message you would like logged.
     *
     * @param file
     * The filename of the class making the error report
     *
     * @param function
     * The function of the class making the error report
     *
     * @param throwable
     * An throwable error to log.  If set, this will be logged.
     *
     * @param extraData
     * An arbitrary bit of data that will be logged as a string at the end of the log line
     */
    fun e(
        message: String? = null,
        file: String? = null,
        function: String? = null,
        service: String? = null,
        event: String? = null,
        contextTag: String? = null,
        componentLookupKey: String? = null,
        componentId: String? = null,
        analyticsLogging: AnalyticsLogging? = null,
        throwable: Throwable? = null,
        extraData: Map<String, Any?> = mapOf(),
        tag: Any? = null, className: Any? = null, category: Any? = null, functionName: Any? = null, actionName: Any? = null, analytics: Any? = null,
        methodName: Any? = null, method: Any? = null, partnerTag: Any? = null, operation: Any? = null, msg: Any? = null, throwingClass: Any? = null,
        throwingMethod: Any? = null, eventOrigin: Any? = null, extras: Any? = null, source: Any? = null, description: Any? = null, attrs: Any? = null,
        component: Any? = null, params: Any? = null, metadata: Any? = null, action: Any? = null, logMessage: Any? = null, module: Any? = null,
        label: Any? = null, logging: Any? = null, logEntry: Any? = null, logTag: Any? = null, logType: Any? = null, location: Any? = null,
        subName: Any? = null, value: Any? = null, componentType: Any? = null, _tag: Any? = null, lineNumber: Any? = null, userModule: Any? = null,
        errorMessage: Any? = null, exception: Any? = null, eventDescription: Any? = null, sdkKey: Any? = null, isTracking: Any? = null, data: Any? = null,
        subType: Any? = null, dataMap: Any? = null, classname: Any? = null, subSource: Any? = null, analyticsExtras: Any? = null, analyticsData: Any? = null,
        sys: Any? = null, partner: Any? = null, subcategory: Any? = null, result: Any? = null, fileName: Any? = null, earliest: Any? = null,
        analyticsDetail: Any? = null, eventCategory: Any? = null, logParams: Any? = null, enrichment: Any? = null, stage: Any? = null, flow: Any? = null,
        areaOfImpact: Any? = null, logGroup: Any? = null, details: Any? = null, op: Any? = null, ex: Any? = null, exc: Any? = null,
        func: Any? = null, context: Any? = null, taxonomy: Any? = null, journey: Any? = null, objective: Any? = null, customProps: Any? = null,
        error: Any? = null
    ) {
        // Callers name their fields in many ways: the message, the throwable, the file and the function are
        // taken from the first name given, and every other named value joins extraData.
        val message = message ?: (msg ?: logMessage ?: errorMessage ?: description ?: eventDescription ?: logEntry)?.toString() ?: ""
        val throwable = throwable ?: listOf(exception, ex, exc, error).firstNotNullOfOrNull { it as? Throwable }
        val file = file ?: (fileName ?: className ?: classname ?: throwingClass ?: tag ?: _tag ?: logTag)?.toString()
        val function = function ?: (functionName ?: methodName ?: method ?: throwingMethod ?: func ?: lineNumber)?.toString()
        val extraData = extraData + mapOf(
            "tag" to tag, "className" to className, "category" to category, "functionName" to functionName, "actionName" to actionName, "analytics" to analytics,
            "methodName" to methodName, "method" to method, "partnerTag" to partnerTag, "operation" to operation, "msg" to msg, "throwingClass" to throwingClass,
            "throwingMethod" to throwingMethod, "eventOrigin" to eventOrigin, "extras" to extras, "source" to source, "description" to description, "attrs" to attrs,
            "component" to component, "params" to params, "metadata" to metadata, "action" to action, "logMessage" to logMessage, "module" to module,
            "label" to label, "logging" to logging, "logEntry" to logEntry, "logTag" to logTag, "logType" to logType, "location" to location,
            "subName" to subName, "value" to value, "componentType" to componentType, "_tag" to _tag, "lineNumber" to lineNumber, "userModule" to userModule,
            "errorMessage" to errorMessage, "exception" to exception, "eventDescription" to eventDescription, "sdkKey" to sdkKey, "isTracking" to isTracking, "data" to data,
            "subType" to subType, "dataMap" to dataMap, "classname" to classname, "subSource" to subSource, "analyticsExtras" to analyticsExtras, "analyticsData" to analyticsData,
            "sys" to sys, "partner" to partner, "subcategory" to subcategory, "result" to result, "fileName" to fileName, "earliest" to earliest,
            "analyticsDetail" to analyticsDetail, "eventCategory" to eventCategory, "logParams" to logParams, "enrichment" to enrichment, "stage" to stage, "flow" to flow,
            "areaOfImpact" to areaOfImpact, "logGroup" to logGroup, "details" to details, "op" to op, "ex" to ex, "exc" to exc,
            "func" to func, "context" to context, "taxonomy" to taxonomy, "journey" to journey, "objective" to objective, "customProps" to customProps,
            "error" to error
        ).filterValues { it != null }
        // timber logger
        if (Timber.treeCount() > 0) {
            Timber.tag(getTimberLogTag(file, function))
            Timber.e(
                throwable,
                generateTimberLogMessage(
                    message = message,
                    file = file,
                    function = function,
                    service = service,
                    event = event,
                    contextTag = contextTag,
                    componentLookupKey = componentLookupKey,
                    componentId = componentId,
                    analyticsLogging = analyticsLogging,
                    extraData = extraData
                )
            )
        }

        // remote logger
        if (remoteLoggingEnabled && remoteLoggingLevelInt <= Log.ERROR) {
            // This is the only level sent remotely under the default ERROR threshold.
            LogzIoRemoteLogger.log(
                LoggingVerbosity.ERROR.level,
                message,
                file,
                function,
                service,
                event,
                contextTag,
                componentLookupKey,
                componentId,
                analyticsLogging,
                throwable,
                extraData
            )
        }
    }

    // region private
    /**
     * Returns the tag for the log statement that is printed in logcat
     */
    private fun getTimberLogTag(file: String?, function: String?): String {
        // For example, file "Feed.kt" and function "load" give "Feed.kt#load". The result is cut
        // to MAX_LOG_TAG_LENGTH characters, and shorter tags pass unchanged.
        return if (file != null) {
            val sb = StringBuilder(file)

            if (function != null) {
                sb.append("#$function")
            }

            val tag = sb.toString()
            tag.take(MAX_LOG_TAG_LENGTH)
        } else {
            DEFAULT_LOG_TAG
        }
    }

    /**
     * Creates the data log message string in a readable form
     */
    private fun generateTimberLogMessage(
        message: String,
        file: String? = null,
        function: String? = null,
        service: String? = null,
        event: String? = null,
        contextTag: String? = null,
        componentLookupKey: String? = null,
        componentId: String? = null,
        analyticsLogging: AnalyticsLogging? = null,
        extraData: Map<String, Any?> = mapOf()
    ): String {
        // File and function appear only in the tag, not in this text. Null fields print as the
        // word null, for example "Saved\ncontext_tag=null service=api event=null".
        val sb = StringBuilder()

        // add the message itself
        sb.append("$message\ncontext_tag=$contextTag service=$service event=$event")

        // component_id is printed along with the key even when componentId is null.
        if (componentLookupKey != null) {
            sb.append(" component=$componentLookupKey component_id=$componentId")
        }

        // add any extra data
        if (extraData.isNotEmpty()) {
            // Uses the map's own toString, for example "{id=4, retry=true}".
            sb.append("\n$extraData")
        }

        // TODO create analytics string for analyticsLogging

        return sb.toString()
            .replace("%", "%%") // replace any % characters with a double % to prevent Log.d from inserting args
    }
    // endregion private
}
