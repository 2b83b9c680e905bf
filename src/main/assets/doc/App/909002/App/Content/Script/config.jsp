<?xml version="1.0" encoding="utf-8"?>
<config>
	<queryWarnNum platFormId="1001" projectId="2001" urlNode="AbilityPlatForm" data="{}"/>
</config>
